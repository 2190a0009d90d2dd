/*
 * Runs a three-part database search for the text in the editor and shows the results under author,
 * title and content tabs. The search button toggles dealSearch: starting sets isInSearch, shows
 * the loading view and starts a worker thread that searches authors, titles and contents in turn,
 * then fills in author and dynasty names for the title and content hits. When the worker ends with
 * isInSearch still set, it posts message 0, and handler, on the main thread, clears the flag,
 * loads each list into its adapter and shows the author tab. isInSearch is the state both threads
 * share: stopping clears it so the worker skips stages it has not begun, and while it is set, tab
 * switches, result clicks and going back are refused. A tapped result opens the author's summary
 * or the article at that position.
 */
package com.mitevo.shchyue.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.adapter.search.SearchAuthorAdapter;
import com.mitevo.shchyue.adapter.search.SearchContentAdapter;
import com.mitevo.shchyue.adapter.search.SearchTitleAdapter;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.mitevo.shchyue.model.search.SearchedAuthorResult;
import com.mitevo.shchyue.util.ArticleUtil;
import com.mitevo.shchyue.util.DoSomething;
import com.mitevo.shchyue.util.UserFunction;
import com.mitevo.shchyue.view.loading.ZLoadingDialog;
import com.mitevo.shchyue.view.loading.ZLoadingTextView;
import com.mitevo.shchyue.view.loading.ZLoadingView;
import com.mitevo.shchyue.view.loading.Z_TYPE;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ArticleSearchActivity extends Activity implements View.OnClickListener, OnItemClickListener {
    private static final String TAG = "wgh";
    private EditText search_editor;
    private Button search_button;
    private RecyclerView search_result_rv;
    private Button search_author_button;
    private Button search_title_button;
    private Button search_content_button;
    /**
     * 0, 1 and 2 stand for the author, title and content tabs, as showSelectSearchedResult maps
     * them.
     */
    private int selectIndex = 0;
    /**
     * Set on the main thread when a search starts and cleared there by a stop or by handler; the
     * worker reads it before each stage and before posting its result.
     */
    private boolean isInSearch = false;
    // 正在搜索的线程
    private Thread searchThread;
    // 用于存储从数据库中查找的数据
    private List searched_author_result;
    /**
     * Like the author list above, these are replaced by whole new lists when the worker's stage
     * for them runs; a list whose stage a stop skipped keeps what it held before.
     */
    private List searched_title_result;
    private List searched_content_result;
    // 三个RecyclerViewAdapter
    private SearchAuthorAdapter searched_author_adapter;
    private SearchTitleAdapter searched_title_adapter;
    private SearchContentAdapter searched_content_adapter;
    // head Navigation
    private HeadCommonNavigation headCommonNavigation;
    // loading 控件
    private LinearLayout z_loading;
    private ZLoadingView zLoadingView;
    private ZLoadingTextView zTextView;
    private TextView zCustomTextView;
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // 获取界面元素
        Log.i(TAG, "run into article search activity");
        search_editor = findViewById(R.id.search_editor);
        search_button = findViewById(R.id.search_button);
        search_button.setOnClickListener(this);
        search_result_rv = findViewById(R.id.search_result_rv);

        // head Navigation设置
        headCommonNavigation = findViewById(R.id.head_navigation);
        headCommonNavigation.setTitle("搜索结果");
        // 返回按钮处理
        headCommonNavigation.SetBackPress(new DoSomething() {
            @Override
            public void doFunc() {
                // 如果正在搜索，则不允许返回
                if (isInSearch){
                    UserFunction.showOneChoiceDialog(ArticleSearchActivity.this,
                            "警告", "请先结束搜索，再退出！", null);
                    return;
                }
                finish();
            }
        });

        // Create a Adapter for RecycleView
        searched_author_adapter = new SearchAuthorAdapter(R.layout.item_common, searched_author_result);
        // All three adapters share this activity as click listener, and onItemClick tells them
        // apart by identity; rows reach them only through setList once a search finishes.
        searched_author_adapter.setOnItemClickListener(this);
        searched_title_adapter = new SearchTitleAdapter(R.layout.item_common, searched_title_result);
        searched_title_adapter.setOnItemClickListener(this);
        searched_content_adapter = new SearchContentAdapter(R.layout.item_common, searched_content_result);
        searched_content_adapter.setOnItemClickListener(this);
        // Set the LayoutManager
        search_result_rv.setLayoutManager(new LinearLayoutManager(this));

        // get Intent
        Intent intent = getIntent();
        String search_content = intent.getStringExtra("search_content");
        Log.i(TAG, "get " + search_content);

        // tab      author title content
        search_author_button = findViewById(R.id.search_author_button);
        search_author_button.setOnClickListener(this);
        search_title_button = findViewById(R.id.search_title_button);
        search_title_button.setOnClickListener(this);
        search_content_button = findViewById(R.id.search_content_button);
        search_content_button.setOnClickListener(this);
        // Initialize
        searched_author_result = new ArrayList();
        // Starting with empty lists gives the worker's name-filling loops and size log something
        // to read even when a stop skips a stage.
        searched_title_result = new ArrayList();
        searched_content_result = new ArrayList();
        selectIndex = 0;
        // 获得Loading相关表示对象
        z_loading = findViewById(R.id.z_loading);
        zLoadingView = findViewById(R.id.z_loading_view);
        zTextView = findViewById(R.id.z_text_view);
        zCustomTextView = findViewById(R.id.z_custom_text_view);
        zLoadingView.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE);
        zTextView.setText("查找中");
    }

    @Override
    public void onClick(View view) {
        // Tab buttons switch the shown list only while no search runs; the search button always
        // reaches dealSearch, which starts or stops depending on isInSearch.
        switch (view.getId()) {
            case R.id.search_author_button: {
                if (!isInSearch) {
                    selectIndex = 0;
                    showSelectSearchedResult(selectIndex);
                } else {
                    Toast.makeText(this, "正在搜索，无法切换！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.search_title_button: {
                if (!isInSearch) {
                    selectIndex = 1;
                    showSelectSearchedResult(selectIndex);
                } else {
                    Toast.makeText(this, "正在搜索，无法切换！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.search_content_button: {
                if (!isInSearch) {
                    selectIndex = 2;
                    showSelectSearchedResult(selectIndex);
                } else {
                    Toast.makeText(this, "正在搜索，无法切换！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.search_button: {
                dealSearch();
                break;
            }
            default: {
                break;
            }
        }
    }
    /**
     * 展示加载进度条
     *
     * @param show
     */
    private void showLoading(boolean show) {
        // Shows or hides the loading container together with its spinner and its text.
        if (show) {
            z_loading.setVisibility(View.VISIBLE);
            zLoadingView.setVisibility(View.VISIBLE);
            zTextView.setVisibility(View.VISIBLE);
        } else {
            z_loading.setVisibility(View.GONE);
            zLoadingView.setVisibility(View.GONE);
            zTextView.setVisibility(View.GONE);
        }
    }

    // 根据当前状态，决定如何处理搜索按钮事件
    private void dealSearch(){
        // The flag and button text change before the worker starts, so a second press while it
        // runs takes the stop branch.
        if (!isInSearch){
            isInSearch = true;
            search_button.setText("停止搜索");
            showLoading(true);
            beginSearch(search_editor.getText().toString());
        }else{
            // The flag is cleared before stopSearch, so the worker finds it unset at its next
            // check and posts no message; the lists on screen stay those of the earlier search.
            isInSearch = false;
            search_button.setText("开始搜索");
            showLoading(false);
            stopSearch();
        }
    }
    // 停止搜索作者、文章标题、文章内容
    private void stopSearch(){
        // All three stop calls are made, because which stage the worker is in is not recorded
        // here.
        SQLCipherForArticle.stopSearchAuthor();
        SQLCipherForArticle.stopSearchTitle();
        SQLCipherForArticle.stopSearchContent();
        // Waits for the worker to leave its stage, so a new search never runs beside it.
        try {
            // join runs on the main thread, so the screen waits until the worker's current stage
            // returns and the thread ends.
            searchThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    private void beginSearch(final String search_content){
        // The query is passed as a final parameter, so edits made to the editor during the search
        // do not change it.
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 搜索作者
                if (isInSearch) {
                    // Each stage checks the flag only before it begins; a stop during a stage
                    // relies on the database stop calls, and every later stage is skipped.
                    searched_author_result = SQLCipherForArticle.beginSearchAuthor(search_content);
                }
                // 搜索标题
                if (isInSearch) {
                    searched_title_result = SQLCipherForArticle.beginSearchTitle(search_content);
                }
                // 搜索内容
                if (isInSearch) {
                    searched_content_result = SQLCipherForArticle.beginSearchContent(search_content);
                }
                // 获取朝代、作者名称
                for (int i=0; i<searched_title_result.size(); i++){
                    ArticleMsgModel item = (ArticleMsgModel) searched_title_result.get(i);
                    // These loops run whether or not a stop happened. getAuthorName leaves its
                    // result in the static fields authorName and dynastyName, so they must be read
                    // right after this call and before the next one.
                    ArticleUtil.getAuthorName(item.articleAuthorID);
                    item.articleAuthor = ArticleUtil.authorName;
                    item.articleDynasty = ArticleUtil.dynastyName;
                    searched_title_result.set(i, item);
                }
                for (int i=0; i<searched_content_result.size(); i++){
                    ArticleMsgModel item = (ArticleMsgModel) searched_content_result.get(i);
                    ArticleUtil.getAuthorName(item.articleAuthorID);
                    item.articleAuthor = ArticleUtil.authorName;
                    item.articleDynasty = ArticleUtil.dynastyName;
                    searched_content_result.set(i,item);
                }
                Log.i(TAG, "finished search " + Thread.currentThread()+" author:"+searched_author_result.size()+" title:"+searched_title_result.size()+" content:"+searched_content_result.size());
                // 发送消息
                if (isInSearch) {
                    // what 0 is the only code handler acts on.
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }else{
                    isInSearch = false;
                }
            }
        });
        searchThread.start();
    }
    /**
     * 点击空白区域 自动隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture is checked, and super is called in every case, so
        // the touch still reaches the views after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判定是否需要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Hiding is considered only when an EditText has focus; any other focused view, or none,
        // returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // getLocationInWindow gives the view's top-left corner in window coordinates. An
            // editor at left 40, top 100, 600 wide and 80 high spans x 40 to 640 and y 100 to 180,
            // so a press at (300, 150) keeps the keyboard while (300, 200) hides it. Points
            // exactly on the edge count as outside.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A view not attached to a window has a null token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 处理消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Resets the flag, button text and loading view as the stop branch of dealSearch does,
            // then gives each adapter its list and shows the author tab.
            if (msg.what == 0) { // 显示查询结果
                Log.i(TAG, "Finish");
                isInSearch = false;
                search_button.setText("开始搜索");
                showLoading(false);
                searched_author_adapter.setList(searched_author_result);
                searched_title_adapter.setList(searched_title_result);
                searched_content_adapter.setList(searched_content_result);
                // 显示默认的内容
                showSelectSearchedResult(0);
            }
        }
    };
    // 显示选择的搜索结果，并切换tab按钮
    public void showSelectSearchedResult(int index){
        // Puts the chosen tab's adapter on the list and marks that tab grey (#DDDDDD) and the
        // other two white; an index other than 0, 1 or 2 changes nothing.
        switch (index){
            case 0:{
                search_result_rv.setAdapter(searched_author_adapter);
                search_author_button.setBackgroundColor(Color.parseColor("#DDDDDD"));
                search_title_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                search_content_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            }
            case 1:{
                search_result_rv.setAdapter(searched_title_adapter);
                search_author_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                search_title_button.setBackgroundColor(Color.parseColor("#DDDDDD"));
                search_content_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            }
            case 2:{
                search_result_rv.setAdapter(searched_content_adapter);
                search_author_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                search_title_button.setBackgroundColor(Color.parseColor("#FFFFFF"));
                search_content_button.setBackgroundColor(Color.parseColor("#DDDDDD"));
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        if(isInSearch){
            Toast.makeText(this, "正在搜索，无法点击！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // The adapters are matched by identity to choose the target screen. The position i indexes
        // the list that adapter shows, which a stopped search leaves as it was.
        if (baseQuickAdapter == searched_author_adapter){
            // Author hits are SearchedAuthorResult rows, and only their authorID is passed on.
            intent.putExtra("author_id", ((SearchedAuthorResult)searched_author_adapter.getData().get(i)).authorID);
            intent.setClass(this, AuthorSummaryActivity.class);
            startActivity(intent);
            Log.i(TAG, "author " + i);
        }else if (baseQuickAdapter == searched_title_adapter){
            // Title and content hits open the same article screen the category list uses, with
            // turnScope 1, the tapped position and the adapter's whole list through the static
            // listTmp field.
            intent.putExtra("turnScope", 1);
            intent.putExtra("posForArticle", i);
            ArticleContentActivity.listTmp = (ArrayList<ArticleMsgModel>) searched_title_adapter.getData();
            intent.setClass(this, ArticleContentActivity.class);
            startActivity(intent);
        }else if (baseQuickAdapter == searched_content_adapter){
            intent.putExtra("turnScope", 1);
            intent.putExtra("posForArticle", i);
            ArticleContentActivity.listTmp = (ArrayList<ArticleMsgModel>) searched_content_adapter.getData();
            intent.setClass(this, ArticleContentActivity.class);
            startActivity(intent);
        }

    }
    // 重写返回键监听，当正在进行搜索时，点击返回无效
    @Override
    public void onBackPressed() {
        // 如果正在搜索，则不允许返回
        if (isInSearch){
            // Same check as the navigation bar's back action set in onCreate, so both ways out are
            // blocked during a search.
            UserFunction.showOneChoiceDialog(ArticleSearchActivity.this,
                    "警告", "请先结束搜索，再退出！", null);
        }else{
            super.onBackPressed();
        }
    }
}
