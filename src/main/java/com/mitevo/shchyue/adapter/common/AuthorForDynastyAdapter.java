/*
 * Lists AuthorMsgModel entries by name, writing author_name into the author_name view of the
 * caller's layout.
 */
package com.mitevo.shchyue.adapter.common;

import androidx.annotation.Nullable;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.AuthorMsgModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AuthorForDynastyAdapter extends BaseQuickAdapter<AuthorMsgModel, BaseViewHolder> {
    public AuthorForDynastyAdapter(int layoutResId, @Nullable List<AuthorMsgModel> data) {
        super(layoutResId, data);
    }

    /**
     * Called once per bound row, so the layout supplied to the constructor must contain the
     * author_name view.
     */
    @Override
    protected void convert(BaseViewHolder helper, AuthorMsgModel item) {
        helper.setText(R.id.author_name, item.author_name);
    }
}
