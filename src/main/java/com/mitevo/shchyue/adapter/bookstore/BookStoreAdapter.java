/*
 * Shows a mixed list of recommendation items, picking one of two row layouts per item and writing
 * the item's content text into a view of that layout.
 */
package com.mitevo.shchyue.adapter.bookstore;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.RecommendDynastyAndAuthorModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BookStoreAdapter extends BaseMultiItemQuickAdapter<RecommendDynastyAndAuthorModel, BaseViewHolder> {


    public BookStoreAdapter(List<RecommendDynastyAndAuthorModel> data) {
        super(data);
        // Types 0 and 1 must match the item.type values tested in convert, because each case
        // writes to a view id expected in its own layout.
        addItemType(0, R.layout.item_recommend_content_author);
        addItemType(1, R.layout.item_recommend_content_dynasty);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendDynastyAndAuthorModel item) {
        // Any type other than 0 or 1 gets no text set.
        switch (item.type) {
            case 0:
                helper.setText(R.id.title, item.content);
                break;
            case 1:
                helper.setText(R.id.child, item.content);
                break;
        }
    }
}
