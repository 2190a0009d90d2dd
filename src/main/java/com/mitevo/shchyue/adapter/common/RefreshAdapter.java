/*
 * Feeds a RecyclerView with article rows followed by a single trailing footer row that shows the
 * pull-up loading state. getItemCount and getItemViewType together decide the row layout: every
 * position before the last is an article taken from mDatas, and the last position is the footer.
 * Callers add pages with AddHeaderItem or AddFooterItem, switch the footer state with
 * changeMoreStatus, and receive row taps through OnItemClickListener. Each of these mutators
 * rebinds the whole list with notifyDataSetChanged.
 */
package com.mitevo.shchyue.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.model.base.ArticleMsgModel;

import java.util.List;

/**
 * <p>
 * 类名称：com.mitevo.shchyue.adapter.common
 * 摘    要：this is used as data source for article resource
 * 备    注：同时支持上拉加载和下拉刷新，以及点击文章条目回调
 */
public class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final String TAG = "wgh";
    Context mContext;
    LayoutInflater mInflater;
    /**
     * The list passed to the constructor is stored by reference, so AddHeaderItem and
     * AddFooterItem also grow the caller's list, and outside changes to it appear on the next
     * rebind.
     */
    public List<ArticleMsgModel> mDatas;
    //上拉加载更多
    public static final int PULLUP_LOAD_MORE = 0;
    //正在加载中
    public static final int LOADING_MORE = 1;
    //没有加载更多 隐藏
    public static final int NO_LOAD_MORE = 2;
    //上拉加载更多状态-默认为0
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    //点击声明接口
    OnItemClickListener onItemClickListener;

    /**
     * Receives the adapter position of a tapped article row; the footer has no click handler.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //设置条目点击监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public RefreshAdapter(Context mContext, List<ArticleMsgModel> mDatas) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only TYPE_ITEM and TYPE_FOOTER arrive here.
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_for_full_article, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.item_for_load_more_footview_layout, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class rather than on position. For article rows the position
        // indexes mDatas directly, because the footer is always last.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ArticleMsgModel itemData = mDatas.get(position);
            itemHolder.tv_title.setText(itemData.articleTitle);
            itemHolder.tv_author.setText(itemData.articleAuthor);
            itemHolder.tv_content.setText(itemData.extract);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    footerHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so 5 articles give 6 rows. A null or empty list yields 0,
        // so neither articles nor the footer appear.
        if (mDatas != null && mDatas.size() != 0) {
            return mDatas.size() + 1;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_author;
        TextView tv_content;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_author = itemView.findViewById(R.id.tv_author);
            tv_content = itemView.findViewById(R.id.tv_content);
            initListener(itemView);
        }

        private void initListener(View mItemView) {
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null check lets rows exist before a listener is set. The position is
                    // read at click time, so it reflects rows inserted by AddHeaderItem.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar mPbLoad;
        TextView mTvLoadText;
        LinearLayout mLoadLayout;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            mPbLoad = itemView.findViewById(R.id.pbLoad);
            mTvLoadText = itemView.findViewById(R.id.tvLoadText);
            mLoadLayout = itemView.findViewById(R.id.loadLayout);

        }
    }

    /**
     * 添加头部刷新
     * @param newData
     */
    public void AddHeaderItem(List<ArticleMsgModel> newData) {
        // Inserts the new page in front of the existing articles, so every old row moves down by
        // newData.size(), and the full rebind redraws all rows.
        mDatas.addAll(0, newData);
        notifyDataSetChanged();
    }

    /**
     * 添加底部加载
     * @param newData
     */
    public void AddFooterItem(List<ArticleMsgModel> newData) {
        mDatas.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 修改上拉加载状态
     * @param status
     */
    public void changeMoreStatus(int status) {
        // The full rebind is what makes the footer row show the new text or visibility.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }
}
