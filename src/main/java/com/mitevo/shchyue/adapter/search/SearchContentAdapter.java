/*
 * Shows content search hits as ArticleMsgModel rows, binding articleOther rather than the title
 * into text_view, and logs each bind.
 */
package com.mitevo.shchyue.adapter.search;

import android.util.Log;

import androidx.annotation.Nullable;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchContentAdapter extends BaseQuickAdapter<ArticleMsgModel, BaseViewHolder> {
    public SearchContentAdapter(int layoutResId, @Nullable List<ArticleMsgModel> data) {
        super(layoutResId, data);

        Log.i("wgh", "SearchContentAdapter construct");
    }

    /**
     * Only articleOther is displayed; the title, author and extract carried by the same model are
     * not bound here.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleMsgModel item) {
        helper.setText(R.id.text_view, item.articleOther);

        Log.i("wgh", "SearchContentAdapter convert " + item);
    }
}
