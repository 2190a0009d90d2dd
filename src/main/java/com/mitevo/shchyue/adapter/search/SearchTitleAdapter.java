/*
 * Shows title search hits, with each ArticleMsgModel row displaying its articleTitle in text_view,
 * and logs construction and every bind.
 */
package com.mitevo.shchyue.adapter.search;

import android.util.Log;

import androidx.annotation.Nullable;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchTitleAdapter extends BaseQuickAdapter<ArticleMsgModel, BaseViewHolder> {
    public SearchTitleAdapter(int layoutResId, @Nullable List<ArticleMsgModel> data) {
        super(layoutResId, data);

        Log.i("wgh", "SearchTitleAdapter construct");
    }

    /**
     * Differs from SearchContentAdapter's binding only in the field it reads, articleTitle instead
     * of articleOther.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleMsgModel item) {
        helper.setText(R.id.text_view, item.articleTitle);

        Log.i("wgh", "SearchTitleAdapter convert " + item);
    }
}
