/*
 * Binds RecommendDynastyAndAuthorModel rows in one of two layouts, registered for type 0 and type
 * 1, and convert writes each row's content into a view id that depends on the layout.
 */
package com.mitevo.shchyue.adapter.bookstore;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.RecommendDynastyAndAuthorModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BookStoreDynastyRecommendAdapter extends BaseMultiItemQuickAdapter<RecommendDynastyAndAuthorModel, BaseViewHolder> {


    public BookStoreDynastyRecommendAdapter(List<RecommendDynastyAndAuthorModel> data) {
        super(data);

        addItemType(0, R.layout.item_recommend_content_author);
        addItemType(1, R.layout.item_recommend_content_dynasty);

    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendDynastyAndAuthorModel item) {
        // Type 0 fills R.id.title and type 1 fills R.id.child, matching the layouts registered in
        // the constructor; any other type leaves the row's text unset.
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
