/*
 * Shows a list of articles picked by the intent's "type" extra and loads them off the main thread.
 * onCreate sets up the header, the list and its click handler with an empty adapter, then shows
 * the loading overlay. It then starts a worker thread that queries the database, fills in each
 * article's extract and posts a message. The handler hides the overlay and gives the list to the
 * adapter. Tapping a row passes the whole list through ArticleContentActivity's static listTmp
 * field and the row position through the intent.
 */
package com.mitevo.shchyue.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.adapter.common.ArticleFullItem1Adapter;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.mitevo.shchyue.util.ArticleUtil;
import com.mitevo.shchyue.view.loading.ZLoadingTextView;
import com.mitevo.shchyue.view.loading.ZLoadingView;
import com.mitevo.shchyue.view.loading.Z_TYPE;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

//此类用以展示搜索到的文章标题列表
public class ArticleTitleActivity extends Activity {
    /**
     * The worker thread writes this list, and the handler and item clicks read it; it stays null
     * until loading finishes.
     */
    private List<ArticleMsgModel> article_title_list;
    private RecyclerView article_title_rv;
    private ArticleFullItem1Adapter articleFullItem1Adapter;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views; the message content is ignored and any message means loading is done.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            showLoading(false);
            articleFullItem1Adapter.setNewData(article_title_list);
        }
    };

    /**
     * Outer container of the loading overlay; showLoading toggles it together with the spinner and
     * its label.
     */
    private LinearLayout z_loading;

    private ZLoadingView zLoadingView;
    private ZLoadingTextView zTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_title_list);

        z_loading = findViewById(R.id.z_loading);
        zLoadingView = findViewById(R.id.z_loading_view);
        zTextView = findViewById(R.id.z_text_view);
        zLoadingView.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE);
        zTextView.setText("加载中");
        HeadCommonNavigation headCommonNavigation = findViewById(R.id.head_navigation);
        //通过type来决定展示作品列表
        Intent intent = getIntent();
        String headTitle = intent.getStringExtra("headTitle");
        // A missing extra gives 0 and runs the same query as an explicit type 0.
        int type = intent.getIntExtra("type",0);
        headCommonNavigation.setTitle(headTitle);
        article_title_rv = findViewById(R.id.article_title_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        article_title_rv.setLayoutManager(linearLayoutManager);
        // The list is still null here, so the adapter starts empty until the handler calls
        // setNewData.
        articleFullItem1Adapter = new ArticleFullItem1Adapter(R.layout.item_for_full_article,article_title_list);
        article_title_rv.setAdapter(articleFullItem1Adapter);
        articleFullItem1Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("posForArticle",position);
                intent.putExtra("turnScope",1);
                // The list travels through a static field instead of the intent, so it must be set
                // before startActivity; the position indexes into this same list.
                ArticleContentActivity.listTmp = (ArrayList<ArticleMsgModel>) article_title_list;
                intent.setClass(ArticleTitleActivity.this,ArticleContentActivity.class);

                startActivity(intent);
            }
        });

        // Shown before the thread starts; the handler is the only place that hides it again.
        showLoading(true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                switch (type){
                    case 0:
                        article_title_list = SQLCipherForArticle.startSearchArticleMsg(12837);
                        break;
                    case 1:
                        //诗
                        List<Integer> poemIDList = SQLCipherForArticle.getCategory(2);
                        article_title_list = SQLCipherForArticle.getArticleFullMsg1(poemIDList);
                        break;
                    case 2:
                        //宋词
                        List<Integer> songCiIDList = SQLCipherForArticle.getCategory(3);
                        article_title_list = SQLCipherForArticle.getArticleFullMsg1(songCiIDList);
                        break;

                }
                //根据对应内容计算提纯
                for(ArticleMsgModel articleMsgModel: article_title_list){
                    // Runs on the worker thread, so extracting every article stays off the UI;
                    // each model is changed in place before the list is published.
                    String extract = ArticleUtil.extractFromContent(articleMsgModel.articleContent);
                    articleMsgModel.extract = extract;

                }
                // Sent after the loop, so the handler only ever sees a list whose extracts are all
                // set.
                Message messge = new Message();
                handler.sendMessage(messge);
            }
        });
        thread.start();


    }
    /**
     * Switches all three views together: true makes them VISIBLE, false makes them GONE so they
     * take no layout space.
     */
    private void showLoading(boolean flag){
        if(flag){
            z_loading.setVisibility(View.VISIBLE);
            zLoadingView.setVisibility(View.VISIBLE);
            zTextView.setVisibility(View.VISIBLE);
        }else {
            z_loading.setVisibility(View.GONE);
            zLoadingView.setVisibility(View.GONE);
            zTextView.setVisibility(View.GONE);
        }
    }
}
