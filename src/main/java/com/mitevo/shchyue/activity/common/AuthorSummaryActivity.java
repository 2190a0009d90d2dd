/*
 * Shows one author's dynasty and name in a header line and lists that author's articles, opening
 * an article on tap. The author id comes from the intent; when it is negative nothing is loaded
 * and the list never gets an adapter. A worker thread queries the articles and computes their
 * extracts, then posts what 0 so the handler refreshes the adapter on the main thread. Meanwhile
 * onCreate looks up the header text synchronously. The activity itself is the item click listener
 * and hands the loaded list to ArticleContentActivity through its static listTmp field.
 */
package com.mitevo.shchyue.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.adapter.common.ArticleFullItem1Adapter;
import com.mitevo.shchyue.data.SharedSQLiteData;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.mitevo.shchyue.model.base.AuthorMsgModel;
import com.mitevo.shchyue.model.base.DynastyModel;
import com.mitevo.shchyue.util.ArticleUtil;
import com.mitevo.shchyue.util.UserFunction;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/*
    显示诗人的相关作品
 */
public class AuthorSummaryActivity extends Activity implements OnItemClickListener {
    private static final String TAG = "wgh";
    private TextView author_tv;
    private RecyclerView author_article_rv;
    private ArticleFullItem1Adapter articleFullItemAdapter;
    /**
     * Raw list filled by the worker thread; its elements are cast to ArticleMsgModel where they
     * are used.
     */
    private List article_title_list;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what 0 means the list is ready; any other value shows an error dialog, though the
            // worker only sends 0.
            switch (msg.what){
                case 0:
                    articleFullItemAdapter.setNewData(article_title_list);
                    break;
                default:
                    UserFunction.showOneChoiceDialog(AuthorSummaryActivity.this, "错误", "显示作者作品错误", null);
                    return;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_list);
        Log.i(TAG, "run into author summary activity");
        Intent intent = getIntent();
        int author_id = intent.getIntExtra("author_id", -1);
        HeadCommonNavigation headCommonNavigation = findViewById(R.id.head_navigation);
        headCommonNavigation.setTitle("作品列表");
        author_tv = findViewById(R.id.author_tv);
        author_article_rv = findViewById(R.id.author_article_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AuthorSummaryActivity.this);
        author_article_rv.setLayoutManager(linearLayoutManager);
        articleFullItemAdapter = new ArticleFullItem1Adapter(R.layout.item_for_full_article,article_title_list);
        // The listener is attached now, but the RecyclerView only receives the adapter inside the
        // author_id check below.
        articleFullItemAdapter.setOnItemClickListener(this);
        // A missing extra gives -1, which skips both the article query and the header lookup.
        if(author_id >=0){
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    article_title_list =   SQLCipherForArticle.startSearchArticleMsg(author_id);
                    Log.i(TAG, "size is " + article_title_list.size());
                    //根据对应内容计算提纯
                    for(ArticleMsgModel articleMsgModel: (List<ArticleMsgModel>)article_title_list){
                        String extract = ArticleUtil.extractFromContent(articleMsgModel.articleContent);
                        articleMsgModel.extract = extract;

                    }
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            });
            thread.start();


            // Runs on the main thread while the worker loads articles; the header does not depend
            // on the article list.
            final AuthorMsgModel authorMsgModel = SQLCipherForArticle.getAuthorMsgFromAuthorID(author_id);
            List<DynastyModel> listDynasty = SharedSQLiteData.getAllDynastyAndAuthor();
            // Picks the dynasty by position, so the cached list must be ordered by dynasty id
            // starting at 1: dynasty_id 3 reads index 2.
            DynastyModel dynastyModel =  listDynasty.get(authorMsgModel.dynasty_id-1);
            // Produces the dynasty in square brackets, a space, then the author name.
            String text = String.format("[%s] %s", dynastyModel.dynasty, authorMsgModel.author_name);
            author_tv.setText(text);

            author_article_rv.setAdapter(articleFullItemAdapter);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("posForArticle",position);
        intent.putExtra("turnScope",1);
        // Must be set before startActivity, because the content screen reads the list from this
        // static field and the position indexes into it.
        ArticleContentActivity.listTmp = (ArrayList<ArticleMsgModel>) article_title_list;
        intent.setClass(AuthorSummaryActivity.this,ArticleContentActivity.class);
        startActivity(intent);
    }
}
