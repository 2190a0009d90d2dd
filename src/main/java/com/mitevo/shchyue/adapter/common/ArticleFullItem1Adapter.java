/*
 * Shows ArticleMsgModel rows in a layout the caller supplies, copying title, author and extract
 * into three text views, and logs construction and each bind.
 */
package com.mitevo.shchyue.adapter.common;

import android.util.Log;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ArticleFullItem1Adapter extends BaseQuickAdapter<ArticleMsgModel,BaseViewHolder> {

    /**
     * The layout passed in must contain tv_title, tv_author and tv_content, because convert looks
     * up all three by id.
     */
    public ArticleFullItem1Adapter(@LayoutRes int layoutResId, @Nullable List<ArticleMsgModel> data) {
        super(layoutResId, data);

        Log.i("wgh","ArticleFullItemAdapter construct");
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleMsgModel item) {
        helper.setText(R.id.tv_title,item.articleTitle);
        helper.setText(R.id.tv_author,item.articleAuthor);
        helper.setText(R.id.tv_content,item.extract);

        Log.i("wgh","ArticleFullItemAdapter convert "+item);
    }
}
