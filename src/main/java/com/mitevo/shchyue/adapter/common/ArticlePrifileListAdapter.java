/*
 * Binds ArticleMsgModel entries to a caller-chosen row layout for BaseQuickAdapter, showing each
 * article's articleTitle in the row's text_view, the same binding as BookStoreTitleAdapter.
 */
package com.mitevo.shchyue.adapter.common;

import android.util.Log;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ArticlePrifileListAdapter extends BaseQuickAdapter<ArticleMsgModel, BaseViewHolder> {


    public ArticlePrifileListAdapter(int res, List<ArticleMsgModel> data) {
        super(res, data);
        Log.i("wgh", "ArticlePrifileListAdapter construct");
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleMsgModel item) {
        helper.setText(R.id.text_view, item.articleTitle);
        Log.i("wgh", "ArticlePrifileListAdapter convert " + item);
    }
}
