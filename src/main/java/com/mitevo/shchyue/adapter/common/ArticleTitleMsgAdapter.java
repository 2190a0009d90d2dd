/*
 * Lists ArticleMsgModel entries by title only, binding articleTitle into the text_view of whatever
 * layout the caller passes.
 */
package com.mitevo.shchyue.adapter.common;

import androidx.annotation.Nullable;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ArticleTitleMsgAdapter extends BaseQuickAdapter<ArticleMsgModel, BaseViewHolder> {

    public ArticleTitleMsgAdapter(int layoutResId, @Nullable List<ArticleMsgModel> data) {
        super(layoutResId, data);
    }

    /**
     * The layout must hold a view with id text_view, and no other field of the model is shown.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleMsgModel item) {
        helper.setText(R.id.text_view, item.articleTitle);
    }
}
