/*
 * Shows plain strings, one per row, writing each into the dyansty_name view of the layout passed
 * to the constructor.
 */
package com.mitevo.shchyue.adapter.bookstore;

import com.mitevo.shchyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BookStoreDynastyShowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The given layout must contain the dyansty_name view that convert writes to.
     */
    public BookStoreDynastyShowAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.dyansty_name,item);
    }
}
