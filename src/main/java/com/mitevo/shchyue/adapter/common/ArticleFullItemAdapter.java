/*
 * Shows ArticleItemModel rows in a layout the caller supplies, copying the display fields
 * titleShow, authorShow and contentShow into three text views, and logs each bind.
 */
package com.mitevo.shchyue.adapter.common;

import android.util.Log;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.use.ArticleItemModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ArticleFullItemAdapter extends BaseQuickAdapter<ArticleItemModel,BaseViewHolder> {

    public ArticleFullItemAdapter(@LayoutRes int layoutResId, @Nullable List<ArticleItemModel> data) {
        super(layoutResId, data);

        Log.i("wgh","ArticleFullItemAdapter construct");
    }

    /**
     * The base adapter calls this each time a row is bound, including rebinds while scrolling, so
     * every bind writes one log line with the item's string form.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArticleItemModel item) {
        helper.setText(R.id.tv_title,item.titleShow);
        helper.setText(R.id.tv_author,item.authorShow);
        helper.setText(R.id.tv_content,item.contentShow);

        Log.i("wgh","ArticleFullItemAdapter convert "+item);
    }

}
