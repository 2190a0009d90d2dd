/*
 * Shows search results for the text passed in the "search_content" intent extra, split into
 * author, title and content matches that share one RecyclerView. onCreate builds three adapters,
 * shows a cancellable loading dialog and starts a worker thread that runs the three
 * SQLCipherForArticle searches in turn, each only while beginSearch is still true. When the thread
 * ends without a cancel, it posts message 0 to handler, which on the main thread dismisses the
 * dialog, fills the adapters and shows the author tab. The three buttons switch the shown adapter,
 * and item clicks open an author or article screen.
 */
package com.mitevo.shchyue.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.adapter.search.SearchAuthorAdapter;
import com.mitevo.shchyue.adapter.search.SearchContentAdapter;
import com.mitevo.shchyue.adapter.search.SearchTitleAdapter;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.view.loading.ZLoadingDialog;
import com.mitevo.shchyue.view.loading.Z_TYPE;
import com.mitevo.shchyue.model.search.SearchedAuthorResult;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.mitevo.shchyue.util.ArticleUtil;
import com.mitevo.shchyue.util.DoSomething;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchReultActivity extends Activity implements View.OnClickListener,OnItemClickListener{

    private static final String TAG = "wgh";
    private RecyclerView search_result_rv ;
    private Button search_author_button,search_title_button,search_content_button;

    private HeadCommonNavigation headCommonNavigation;

    private SearchAuthorAdapter searched_author_adapter;
    private SearchTitleAdapter searched_title_adapter;
    private SearchContentAdapter searched_content_adapter;
    /**
     * Raw lists filled by the worker thread; the casts in onItemClick show the author list holds
     * SearchedAuthorResult items and the other two hold ArticleMsgModel items.
     */
    private List searched_author_result , searched_title_result, searched_content_result;
    private ZLoadingDialog dialog;
    /**
     * Tab index used by showSelectSearchedResult: 0 author, 1 title, 2 content.
     */
    private int selectIndex=0;
    /**
     * Cleared by the dialog's cancel listener and read by the worker thread between searches, so a
     * cancel skips the remaining searches and suppresses the result message.
     */
    private boolean beginSearch=true;

    /**
     * Created with no looper argument, so it is bound to the thread that constructs the activity,
     * the main thread; adapter updates therefore happen here rather than on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only message sent, and only when all searches ran without a cancel.
            if (msg.what == 0) {
                Log.i(TAG, "Finish");
                if (dialog != null) {
                    dialog.dismiss();
                }
                searched_author_adapter.setList(searched_author_result);
                searched_title_adapter.setList(searched_title_result);
                searched_content_adapter.setList(searched_content_result);
                // Always returns to the author tab after results arrive, whatever selectIndex held
                // before.
                showSelectSearchedResult(0);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_reult);

        search_result_rv = findViewById(R.id.search_result_rv);
        headCommonNavigation = findViewById(R.id.head_navigation);
        headCommonNavigation.setTitle("搜索结果");

        // The result lists are not allocated yet; data reaches the adapters later through setList
        // in handler.
        searched_author_adapter = new SearchAuthorAdapter(R.layout.menu_item_dynasty,searched_author_result);
        searched_author_adapter.setOnItemClickListener(this);
        searched_title_adapter = new SearchTitleAdapter(R.layout.menu_item_dynasty,searched_title_result);
        searched_title_adapter.setOnItemClickListener(this);
        searched_content_adapter = new SearchContentAdapter(R.layout.menu_item_dynasty,searched_content_result);
        searched_content_adapter.setOnItemClickListener(this);


        search_result_rv.setLayoutManager(new LinearLayoutManager(this));


        // Passed unchanged to all three searches.
        final String search_content = getIntent().getStringExtra("search_content");
        Log.i(TAG, "get " + search_content);

        search_author_button = findViewById(R.id.search_author_button);
        search_author_button.setOnClickListener(this);
        search_title_button = findViewById(R.id.search_title_button);
        search_title_button.setOnClickListener(this);
        search_content_button = findViewById(R.id.search_content_button);
        search_content_button.setOnClickListener(this);

        // Start empty so a search skipped by a cancel leaves its list at size zero for the log
        // line below.
        searched_author_result = new ArrayList();
        searched_title_result = new ArrayList();
        searched_content_result = new ArrayList();
        selectIndex =0;
        dialog = new ZLoadingDialog(this);
        // Cancelling the dialog clears beginSearch and asks each of the three running or pending
        // searches to stop.
        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setLoadingColor(Color.BLACK)
                .setHintText("查找中...")
                .setOnCancelListener(new DoSomething() {
                    @Override
                    public void doFunc() {
                        beginSearch = false;
                        SQLCipherForArticle.stopSearchAuthor();
                        SQLCipherForArticle.stopSearchTitle();
                        SQLCipherForArticle.stopSearchContent();
                    }
                })
                .show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each search is checked separately, so a cancel during the author search still
                // prevents the title and content searches from starting.
                if(beginSearch)
                    searched_author_result = SQLCipherForArticle.beginSearchAuthor(search_content);
                if(beginSearch)
                    searched_title_result = SQLCipherForArticle.beginSearchTitle(search_content);
                if(beginSearch)
                    searched_content_result = SQLCipherForArticle.beginSearchContent(search_content);
                Log.i(TAG, "finished search " + Thread.currentThread() + " author:" + searched_author_result.size() + " title:" + searched_title_result.size() + " content:" + searched_content_result.size());
                // Only an uncancelled run hands results to the main thread; otherwise the adapters
                // stay as they are.
                if(beginSearch){
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                else
                    beginSearch = false;
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the three buttons leaves selectIndex unchanged and simply re-shows
        // the current tab.
        switch (v.getId()){
            case R.id.search_author_button:{
                selectIndex =0;
                break;
            }
            case R.id.search_title_button:{
                selectIndex =1;
                break;
            }
            case R.id.search_content_button:{
                selectIndex =2;
                break;
            }

        }
        showSelectSearchedResult(selectIndex);
    }

    /**
     * Swaps the RecyclerView adapter and marks the chosen button grey and the other two white; an
     * index outside 0 to 2 changes nothing.
     */
    public void showSelectSearchedResult(int index ){
        switch (index){
            case 0:{
                search_result_rv.setAdapter( searched_author_adapter);

                search_author_button.setBackgroundColor(Color.parseColor("#DDDDDD"));
                search_title_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                search_content_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            }
            case 1:{
                search_result_rv.setAdapter( searched_title_adapter);
                search_author_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                search_title_button.setBackgroundColor(Color.parseColor("#DDDDDD"));
                search_content_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            }
            case 2:{
                search_result_rv.setAdapter( searched_content_adapter);
                search_author_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                search_title_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                search_content_button.setBackgroundColor(Color.parseColor("#DDDDDD"));
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent();
        // Identity comparison tells which list the clicked position indexes.
        if(adapter == searched_author_adapter){
            // The author screen receives only the authorID of the clicked SearchedAuthorResult.
            intent.putExtra("author_id", ((SearchedAuthorResult)searched_author_result.get(position)).authorID);
            intent.setClass(this, AuthorSummaryActivity.class);
            startActivity(intent);
            Log.i(TAG, "author " + position);
        }
        else if( adapter == searched_title_adapter || adapter == searched_content_adapter){
            // The whole list goes to the article screen through its static listTmp field rather
            // than the intent, and posForArticle indexes into it.
            ArticleContentActivity.listTmp = (ArrayList<ArticleMsgModel>) (adapter == searched_title_adapter ? searched_title_result : searched_content_result);
            ArticleMsgModel article = (ArticleMsgModel) ArticleContentActivity.listTmp.get(position);
            // getAuthorName fills ArticleUtil's static authorName and dynastyName, which are read
            // right after, so this call must come first.
            ArticleUtil.getAuthorName(article.articleAuthorID);
            article.articleAuthor = ArticleUtil.authorName;
            article.articleDynasty = ArticleUtil.dynastyName;
            intent.putExtra("posForArticle", position);
            intent.putExtra("canTurnPage", false);
            intent.putExtra("turnScope", 0);
            intent.setClass(this, ArticleContentActivity.class);
            startActivity(intent);
        }
    }
}
