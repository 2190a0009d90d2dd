/*
 * Shows the articles of one category in a scrolling list that fills twenty rows at a time.
 * onCreate picks the category from the intent's type extra. It then queues a task on a
 * single-thread loader that reads every article ID of that category plus the full data for the
 * first twenty. Each later batch is queued by the scroll listener when the list comes to rest on
 * its last item, and curStep marks where the next batch starts. Workers never touch the views:
 * they pass each batch to handler, which appends it on the main thread to mDatas, the list the
 * adapter was built with.
 */
package com.mitevo.shchyue.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.adapter.common.RefreshAdapter;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.mitevo.shchyue.util.ArticleUtil;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArticleRefreshActivity extends Activity {
    private static final String TAG = "wgh";
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    // 文章信息列表
    List<Integer> allArticleIDList = new ArrayList<>();
    // 适配器类对象
    private RefreshAdapter mRefreshAdapter;
    // 数据
    List<ArticleMsgModel> mDatas = new ArrayList<>();
    // 线性布局管理器
    private LinearLayoutManager mLinearLayoutManager;
    // 当前加载的步长
    private int curStep = 0;
    /**
     * Category passed to the database; it stays 0 unless the type extra is 1 or 2.
     */
    private int categoryID = 0;
    // 加载线程：各次加载依次进行，不会同时读写 curStep
    private final ExecutorService loader = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_refresh);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setRefreshing(false); // 开始检测的加载标志
        mRecyclerView = findViewById(R.id.recyclerView);

        HeadCommonNavigation head_navigation = findViewById(R.id.head_navigation);
        Intent intent = getIntent();
        head_navigation.setTitle(intent.getStringExtra("headTitle"));
        int type = intent.getIntExtra("type", 0);
        // Type 1 maps to category 2 and type 2 to category 3; any other value, including the
        // default 0 for a missing extra, leaves categoryID at 0.
        switch (type) {
            case 1:
                categoryID = 2;
                break;
            case 2:
                categoryID = 3;
                break;
        }
        // 加载
        initView();
        initRecylerView();
        initListener(); // 必须放在initRecylerView之后调用
        Log.i(TAG, "begin Thead " + Thread.currentThread());
        // 获取总的数据，前20个数据
        loader.execute(new Runnable() {
            @Override
            public void run() {
                // The database work runs off the main thread, and the result replaces the empty
                // starting list. A scroll that triggers loading meanwhile waits on the same loader
                // until this is done.
                allArticleIDList = SQLCipherForArticle.getCategory(categoryID);
                Log.i(TAG, "Article Total size is:" + allArticleIDList.size());
                // 获取第一步数据：最多20个
                if (allArticleIDList.size() > 0) {
                    // Reached only when the category has at least one ID; with none, no message is
                    // sent and the list stays empty.
                    int subStart = 0, subEnd = 0;
                    subStart = 0;
                    // With 7 IDs subEnd is 7, so the first batch holds IDs 0 to 6.
                    subEnd = Math.min(20, allArticleIDList.size()); // 第一步最多20个
                    List<Integer> articleIDList = allArticleIDList.subList(subStart, subEnd);
                    Log.i(TAG, "first from " + subStart + " to " + (subEnd - 1));
                    // curStep becomes 20 even when fewer IDs exist; with 7 IDs the first scroll
                    // load sees 20 >= 7 and only shows the no-more status.
                    curStep = 20;
                    // Full rows are read for this batch's IDs, and each row gets its extract
                    // computed from its articleContent before it leaves the worker.
                    List<ArticleMsgModel> tmpList = SQLCipherForArticle.getArticleFullMsg1(articleIDList);
                    for(ArticleMsgModel articleModel : tmpList){
                        articleModel.extract = ArticleUtil.extractFromContent(articleModel.articleContent);
                    }
                    Log.i(TAG, "First data size is:" + tmpList.size());
                    // The list and the views may only be touched on the main thread, so the worker
                    // hands the loaded articles to handler, which adds them there.
                    handler.sendMessage(handler.obtainMessage(0, tmpList));
                }
            }
        });
    }

    private void initView() {
        // 下拉时圈圈的颜色，可以一个或者多个
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
    }

    /**
     * RecyclerView 的初始化
     */
    private void initRecylerView() {
        // 适配器初始化
        mRefreshAdapter = new RefreshAdapter(this, mDatas);
        mRefreshAdapter.setOnItemClickListener(new RefreshAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent();
                intent.putExtra("posForArticle", pos);
                intent.putExtra("turnScope", 1);
                // The cast holds because mDatas is created as an ArrayList; the article screen
                // gets the whole loaded list through the static listTmp field and opens it at the
                // tapped position.
                ArticleContentActivity.listTmp = (ArrayList<ArticleMsgModel>) mDatas;
                intent.setClass(ArticleRefreshActivity.this, ArticleContentActivity.class);
                startActivity(intent);
            }
        });
        // 线性布局的初始化
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false); // false表示从上到下的布局顺序，不反转
        // 设置 item 的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 给 mRecyclerView 设置线性布局管理器
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // 给 mRecyclerView 设置适配器
        mRecyclerView.setAdapter(mRefreshAdapter);
    }

    /**
     * 监听器初始化，包括下拉监听和上拉加载更多监听
     */
    private void initListener() {
        initPullRefresh(); // 初始化下拉监听
        initLoadMoreListener(); // 初始化加载更多监听
    }

    /**
     * 初始化下拉监听
     */
    private void initPullRefresh() {
        // The Handler below is created inside onRefresh on the main thread, so the delayed task
        // runs there after 3000 ms and may touch the adapter and the refresh layout directly.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 开始刷新，延时 3s 关闭加载条
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 添加数据到适配器
                        List<ArticleMsgModel> newsList = new ArrayList<>();
                        // Builds ten models, i from 20 to 29, with only the author set, e.g. "Head
                        // 20"; nothing in this path reads the database.
                        for (int i = 20; i < 30; i++) {
                            ArticleMsgModel bean = new ArticleMsgModel();
                            bean.articleAuthor = String.format("Head %d", i);
                            newsList.add(bean);
                        }
                        mRefreshAdapter.AddHeaderItem(newsList);
                        mSwipeRefreshLayout.setRefreshing(false); // 关闭提示刷新的圈圈
                        Toast.makeText(ArticleRefreshActivity.this, "更新了 " + newsList.size() + " 条目数据", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
            }
        });
    }

    /**
     * 初始化上拉加载更多监听
     */
    private void initLoadMoreListener() {
        // lastVisibleItem is kept current while scrolling, so that once the list stops,
        // onScrollStateChanged can tell whether its final position is showing.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // 最后一个可见的 item 的 position
            int lastVisibleItem;

            // 在滚动中一直调用
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initRecylerView gives the view a LinearLayoutManager.
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }

            // 在滚动状态改变时调用
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The load is triggered when a scroll stops with the adapter's last position
                // visible, e.g. position 19 when getItemCount reports 20.
                super.onScrollStateChanged(recyclerView, newState);
                // 在滚动停止后，获取的lastVisibleItem的值才会有值，如果滚动能触发到底显示最后一个
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mRefreshAdapter.getItemCount()) {
                    // 加载更多
                    mRefreshAdapter.changeMoreStatus(RefreshAdapter.LOADING_MORE);
                    // The loading status is set on the main thread before the task is queued. A
                    // task queued behind the first load runs only after that load has set
                    // allArticleIDList and curStep.
                    loader.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 加载之前判断一下是否还有未加载的文章，有再添加
                            if (curStep < allArticleIDList.size()) {
                                // For a category of 45 IDs: at curStep 20, subEnd starts at 39,
                                // which is below 44, so it becomes 40 and IDs 20 to 39 load. At
                                // curStep 40, 59 is not below 44, so subEnd is clamped to 45 and
                                // IDs 40 to 44 load. At curStep 60 the check above fails and
                                // no-more is shown.
                                int subStart = curStep, subEnd = curStep + 20 - 1;
                                if (subEnd < allArticleIDList.size() - 1) {
                                    subEnd = subStart + 20;
                                }else {
                                    subEnd = allArticleIDList.size();
                                }
                                List<Integer> articleIDList = allArticleIDList.subList(subStart, subEnd);
                                Log.i(TAG, "next from " + subStart + " to " + (subEnd-1));
                                // curStep moves by a full 20 even after a short last batch, which
                                // is enough to make the next check fail.
                                curStep += 20;
                                List<ArticleMsgModel> tmpList = SQLCipherForArticle.getArticleFullMsg1(articleIDList);
                                for(ArticleMsgModel articleModel : tmpList){
                                    articleModel.extract = ArticleUtil.extractFromContent(articleModel.articleContent);
                                }
                                handler.sendMessage(handler.obtainMessage(0, tmpList));
                            } else {
                                // 显示没有更多，界面只能在主线程中刷新
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRefreshAdapter.changeMoreStatus(RefreshAdapter.NO_LOAD_MORE);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * This handler is created on the main thread, so it runs handleMessage there for messages sent
     * by the worker threads; each carries the articles that one load read.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            Log.i(TAG, "handle message");
            // Batches arrive in the order the single loader produced them, so rows keep the ID
            // order of allArticleIDList; notifyDataSetChanged then redraws every row.
            mDatas.addAll((List<ArticleMsgModel>) msg.obj);
            mRefreshAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown stops the loader from taking new tasks, while a task already queued still runs
        // to its end.
        loader.shutdown();
    }
}
