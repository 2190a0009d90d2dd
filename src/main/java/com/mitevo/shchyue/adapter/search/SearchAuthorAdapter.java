/*
 * Shows author search results as single-line rows: convert puts each SearchedAuthorResult's
 * authorName into text_view, and construction and each bind are logged.
 */
package com.mitevo.shchyue.adapter.search;

import android.util.Log;

import androidx.annotation.Nullable;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.search.SearchedAuthorResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchAuthorAdapter extends BaseQuickAdapter<SearchedAuthorResult, BaseViewHolder> {
    public SearchAuthorAdapter(int layoutResId, @Nullable List<SearchedAuthorResult> data) {
        super(layoutResId, data);

        Log.i("wgh", "SearchAuthorAdapter construct");
    }

    /**
     * Uses the same text_view id as the title and content search adapters, so all three can share
     * one row layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, SearchedAuthorResult item) {
        helper.setText(R.id.text_view, item.authorName);

        Log.i("wgh", "SearchAuthorAdapter convert " + item);
    }
}
