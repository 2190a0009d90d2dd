/*
 * Binds ArticleMsgModel entries to a caller-chosen row layout for BaseQuickAdapter, writing each
 * article's articleTitle into the row's text_view.
 */
package com.mitevo.shchyue.adapter.bookstore;

import android.util.Log;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BookStoreTitleAdapter extends BaseQuickAdapter<ArticleMsgModel, BaseViewHolder> {

    public BookStoreTitleAdapter(int res, List<ArticleMsgModel> data) {
        super(res, data);
        Log.i("wgh", "BookStoreTitleAdapter construct");
    }
    @Override
    protected void convert(BaseViewHolder helper, ArticleMsgModel item) {
        helper.setText(R.id.text_view, item.articleTitle);
        Log.i("wgh", "BookStoreTitleAdapter convert " + item);
    }
}
