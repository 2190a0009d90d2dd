/*
 * Binds DynastyModel entries to a caller-chosen row layout for BaseQuickAdapter, writing each
 * entry's dynasty field into the row's text_view.
 */
package com.mitevo.shchyue.adapter.bookstore;

import android.util.Log;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.DynastyModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BookStoreDynastyAdapter extends BaseQuickAdapter<DynastyModel, BaseViewHolder> {
    public BookStoreDynastyAdapter(int res, List<DynastyModel> data) {
        super(res, data);
        Log.i("wgh", "BookStoreDynastyAdapter construct");
    }
    @Override
    protected void convert(BaseViewHolder helper, DynastyModel item) {
        helper.setText(R.id.text_view, item.dynasty);
        Log.i("wgh", "BookStoreDynastyAdapter convert " + item);
    }

}
