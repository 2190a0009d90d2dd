/*
 * Binds AuthorMsgModel entries to a caller-chosen row layout for BaseQuickAdapter, writing each
 * author's author_name into the row's text_view.
 */
package com.mitevo.shchyue.adapter.bookstore;

import android.util.Log;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.AuthorMsgModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BookStoreAuthorAdapter extends BaseQuickAdapter<AuthorMsgModel, BaseViewHolder> {
    public BookStoreAuthorAdapter(int res, List<AuthorMsgModel> data) {
        super(res, data);
        Log.i("wgh", "BookStoreAuthorAdapter construct");
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorMsgModel item) {
        helper.setText(R.id.text_view, item.author_name);
        Log.i("wgh", "BookStoreAuthorAdapter convert " + item);
    }
}
