/*
 * Shows one article (title, dynasty with author, and converted body text) taken from a list the
 * caller puts in the static listTmp before starting the activity. Horizontal swipes on the scroll
 * view move through articles within the range set by the turnScope extra: no turning, the given
 * list, or every author of every dynasty loaded from SharedSQLiteData. When a move crosses to
 * another author, dealTurnPage updates the dynasty and author positions and starts
 * SearchArticleThread, which queries that author's articles, replaces the list and posts to the
 * handler, which sets the index and redraws. A timer path turns pages forward the same way.
 */
package com.mitevo.shchyue.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.data.SharedSQLiteData;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.model.base.ArticleMsgModel;
import com.mitevo.shchyue.model.base.AuthorMsgModel;
import com.mitevo.shchyue.model.base.DynastyModel;
import com.mitevo.shchyue.util.ArticleUtil;
import com.mitevo.shchyue.util.DeviceUtil;
import com.mitevo.shchyue.util.UserFunction;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 显示着作内容
 */
@SuppressLint("HandlerLeak")
public class ArticleContentActivity extends Activity {

    private static final String TAG ="wgh" ;

    /**
     * 进入页面前设置的作品列表*/
    public static ArrayList listTmp;

    private HeadCommonNavigation headCommonNavigation;
    private TextView article_title;
    private TextView article_author;
    private TextView article_content;

    /**
     * 屏幕宽度和高度*/
    private int screenWidth;
    private int screenHeight;

    /**
     * 当前显示的作品列表
     * */
    private List listForArticle;
    /**
     * 即将显示的一首诗的index*/
    private int showArticleIndex;

    /**
     * 即将显示的一个作者和他的诗词的index
     * */
    private DynastyModel dynastyModel;
    /**
     * With turnScope 2 these hold the position in the dynasty list and in that dynasty's author
     * list; dynastyModel and authorMsgModel are kept equal to the elements at those positions.
     */
    private int showDynastyIndex;
    private AuthorMsgModel authorMsgModel;
    private int showAuthorIndex;
    private List arrayForAllDynastyAndAuthor;

    private ScrollView  scrollView;

    /**
     * 读取方式  0，普通人工 1 定时阅读*/
    private int readMode;
    /**
     * 阅读时间间隔 单位 ms*/
    private int readSpentTime=300;
    /**
     * 定时器
     * */
    private Timer timerForAutoRead;
    private TimerTask taskForAutoRead;


    /**
     * 内容划分方式*/
    private int divisionMode;

    /**
     * 翻屏时，默认的翻页范围
     * 0 新加入的页面，不允许翻页
     * 1 本着作列表中进行翻页
     * 2 所有作者的着作列表中翻页
     * */
    private int turnScope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_content);

        readMode = 0;

        Log.i(TAG, "run into article content activity");

        divisionMode = PreferencesDataManager.getDivisionMode();
        Intent intent=this.getIntent();

        // A missing turnScope extra gives 0, which disables swiping; a missing posForArticle
        // starts at the first article.
        turnScope=intent.getIntExtra("turnScope",0);

        showArticleIndex=intent.getIntExtra("posForArticle",0);

        article_title=findViewById(R.id.article_title);
        article_author=findViewById(R.id.article_author);
        article_content =findViewById(R.id.article_content);


        //设置书体大小
        int contentCharSize = PreferencesDataManager.getContentCharSize();
        // Sizes are in sp and stepped from the saved content size: 18 gives content 18, author 20
        // and title 22.
        article_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentCharSize);
        article_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentCharSize+2);
        article_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentCharSize+4);
        int textAlignment = PreferencesDataManager.getTextAlignment();
        // Alignment code 0 means left, 2 means right, and any other value centers the text.
        switch (textAlignment) {
            case 0:
                article_content.setGravity(Gravity.LEFT);
                break;
            case 2:
                article_content.setGravity(Gravity.RIGHT);
                break;
            default:
                article_content.setGravity(Gravity.CENTER);
        }

        scrollView=findViewById(R.id.main_scrolll_view);

        headCommonNavigation = findViewById(R.id.head_navigation);
        headCommonNavigation.setTitle("诗词内容");

        screenWidth= DeviceUtil.getScreenWidth();
        screenHeight=DeviceUtil.getScreenHeight();
        Log.i(TAG, "widthPixels = "+screenWidth+",heightPixels = "+screenHeight);

        // Only scope 2 loads the full dynasty and author list and resolves the current models from
        // the posForDynasty and posForAuthor extras; dealTurnPage reads them only when it has to
        // cross to another author.
        if(turnScope==2){
            arrayForAllDynastyAndAuthor = SharedSQLiteData.getAllDynastyAndAuthor();
            //当前 朝代 作者 诗词 index
            showDynastyIndex = intent.getIntExtra("posForDynasty",0);
            showAuthorIndex = intent.getIntExtra("posForAuthor",0);
            Log.i(TAG, "Dynasty index:"+showDynastyIndex+" author:"+showAuthorIndex);
            dynastyModel=(DynastyModel)arrayForAllDynastyAndAuthor.get(showDynastyIndex);
            authorMsgModel = (AuthorMsgModel) dynastyModel.arrForAuthor.get(showAuthorIndex);
        }
        listForArticle = listTmp;

        showContent();

        if (readMode == 1) {
            beginTimer();
        }

        // The listener returns false for down and move events so the scroll view still scrolls,
        // and true only on release after a recognised gesture.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float pressX;
            private float pressY;
            private float moveX;
            private float moveY;
            /***
             * pressX < moveX  Left to right 向右滑动
             * pressX > moveX  Right to left 向左滑动
             * pressY < moveY  Top to bottom 向下滑动
             * pressY > moveY Bottom to top 向上滑动
             */
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean result = false;
                // The delta is taken from the previous events' points, so at ACTION_UP it uses the
                // last MOVE position, or the press point itself for a tap with no move.
                float deltaX = moveX - pressX;
                float deltaY = moveY - pressY;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下的点坐标
                        pressX = event.getX();
                        pressY = event.getY();
                        moveX = pressX;
                        moveY = pressY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //按下并拖动的坐标
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "moveX-pressX "+deltaX+" absY "+Math.abs(deltaY));
                        // A swipe counts when it travels more than a tenth of the screen on one
                        // axis and less than a tenth on the other: on a 1080 x 1920 screen that is
                        // over 108 px across with under 192 px vertically. Integer division
                        // truncates both thresholds.
                        if(deltaX>(screenWidth/10) && Math.abs(deltaY)<(screenHeight/10) ){
                            Log.i(TAG, "turn  to right");
                            // -5 is the code for a page that does not allow turning; it stays when
                            // turnScope is 0 and maps to that toast.
                            int turnResult=-5;
                            if(turnScope>0){
                                // A finger moving right goes to the previous article, so
                                // isTurnLeft is false here.
                                turnResult=dealTurnPage(false);
                            }
                            if(turnResult>=0){
                                showContent();
                            }else{
                                String msg=getTipMsgAccordValue(turnResult);
                                Toast.makeText(ArticleContentActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        }else if(deltaX<-(screenWidth/10) && (Math.abs(deltaY)<(screenHeight/10)) ){
                            Log.i(TAG, "turn to left");
                            int turnResult=-5;
                            if(turnScope>0){
                                // A finger moving left goes to the next article.
                                turnResult=dealTurnPage(true);
                            }
                            if(turnResult>=0){
                                showContent();
                            }else{
                                String msg=getTipMsgAccordValue(turnResult);
                                Toast.makeText(ArticleContentActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        }else if(deltaY>(screenHeight/10) && Math.abs(deltaX)<(screenWidth/10)){
                            // Vertical swipes are only logged, but they still consume the release
                            // event.
                            Log.i(TAG, "turn to bottom");
                        }else if(deltaY<-(screenHeight/10) && Math.abs(deltaX)<(screenWidth/10)){
                            Log.i(TAG, "turn to up");
                        }else{
                            Log.i(TAG, "无效移动");
                            // Movement matching no gesture leaves result false, so the scroll view
                            // handles the release.
                            break;
                        }
                        result=true;
                        break;
                    default:
                        break;
                }

                return result;
            }
        });
    }


    /**开启定时自动翻页
     * */
    private void beginTimer(){
        //首先停止，后启动
        stopTimer();
        // stopTimer has just cancelled any earlier timer, so only one auto-read schedule runs at a
        // time.
        timerForAutoRead = new Timer();

        taskForAutoRead=new TimerTask(){

            @Override
            public void run() {

                // A TimerTask runs on the timer's own thread, so the turn and redraw are posted to
                // the UI thread because they touch views and activity state.
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        Log.i(TAG, "timer func");
                        // Auto-read always moves forward and redraws whatever the result code, so
                        // at the end of the range it keeps showing the same article.
                        dealTurnPage(true);
                        showContent();
                    }
                });
            }
        };
        //开始展示文章时间间隔
        timerForAutoRead.schedule(taskForAutoRead, readSpentTime,readSpentTime);
    }

    private void stopTimer(){
        if(timerForAutoRead!=null){
            // Clearing the references after cancel lets later code tell that no timer is running.
            timerForAutoRead.cancel();
            timerForAutoRead=null;
        }
        if(taskForAutoRead!=null){
            taskForAutoRead=null;
        }
    }



    /**
     *
     * @param isTurnLeft 是否向左翻页 即将下一首 还是 上一首 显示
     * @return 翻页结果：
     *         0 正常翻页
     *         -1 至 -4 到达翻页范围的开头或结尾，无法翻页
     */
    private int dealTurnPage(boolean isTurnLeft){
        //1 搜索标识
        boolean needSearch=false;
        //2 搜索完成后是否显示最后一篇
        boolean showLastIndex=false;
        //向左翻页
        int result;
        // Forward raises the article index, then past the last article moves to the next author's
        // first article, then to the first author of the next dynasty; backward mirrors this down
        // to the first article of the first author of the first dynasty. Crossing authors only
        // updates positions and starts a search; the new list arrives later through the handler.
        if(isTurnLeft){
            //诗篇字序号达到最后
            if(showArticleIndex>=listForArticle.size()-1){
                //如果仅仅在当前作者的范围内查找
                if(turnScope==1){
                    // With scope 1 the given list is the whole range, so its end returns -4 and no
                    // position changes.
                    result=-4;
                }else{
                    //检查作者
                    if(showAuthorIndex<(dynastyModel.arrForAuthor.size()-1)){
                        // Example: at the last of five articles with author index 1 of 3 authors,
                        // the author becomes index 2, the article index resets to 0, and a search
                        // for that author starts.
                        showAuthorIndex++;
                        showArticleIndex=0;
                        authorMsgModel=(AuthorMsgModel) dynastyModel.arrForAuthor.get(showAuthorIndex);
                        result=0;
                        needSearch=true;
                    }else{
                        //表明作者到了最大范围 查找朝代
                        if(showDynastyIndex>=(arrayForAllDynastyAndAuthor.size()-1)){
                            //所有朝代全部到结尾
                            result=-2;
                        }else{
                            // On the dynasty's last author the walk moves to author 0 of the next
                            // dynasty; on the last dynasty it stops with -2.
                            showDynastyIndex++;
                            showAuthorIndex=0;
                            showArticleIndex=0;
                            dynastyModel=(DynastyModel) arrayForAllDynastyAndAuthor.get(showDynastyIndex);
                            authorMsgModel=(AuthorMsgModel) dynastyModel.arrForAuthor.get(showAuthorIndex);
                            result=0;
                            needSearch=true;
                        }
                    }
                }
            }else{
                //还有内容可翻页,可以放心操作
                showArticleIndex++;
                result=0;
            }
        }else{
            //首先检查诗的index
            if(showArticleIndex>0){
               showArticleIndex--;
               result=0;
            }else{
                //表明已经无法翻页，只能上一个作者或者上一个朝代
                if(turnScope==1){
                    //提示不能
                    //不要查找诗词，因为弹出提示后 当前作品就停留在第一篇
                    needSearch=false;
                    // showLastIndex acts only through a search, which does not run in this branch;
                    // -3 is returned and the first article stays shown.
                    showLastIndex=true;
                    result=-3;
                }else{
                    //在所有作者范围内查找
                    //首先检查作者index
                    if(showAuthorIndex>0){
                        // Moving back to the previous author sets showLastIndex so that, once that
                        // author's articles load, the handler puts the index on the last one.
                        showAuthorIndex--;
                        authorMsgModel=(AuthorMsgModel) dynastyModel.arrForAuthor.get(showAuthorIndex);
                        result=0;
                        needSearch=true;
                        showLastIndex=true;

                    }else{
                        if(showDynastyIndex<=0){
                            //已经是第一个朝代，且该朝代为第一个作者的起始作品
                            needSearch=false;
                            showLastIndex=true;
                            result=-1;
                        }else{
                            showDynastyIndex--;
                            dynastyModel=(DynastyModel) arrayForAllDynastyAndAuthor.get(showDynastyIndex);
                            // Entering the previous dynasty starts at its last author, and again
                            // lands on the last article once the search completes.
                            showAuthorIndex=dynastyModel.arrForAuthor.size()-1;
                            authorMsgModel=(AuthorMsgModel) dynastyModel.arrForAuthor.get(showAuthorIndex);
                            result=0;
                            needSearch=true;
                            showLastIndex=true;
                        }
                    }

                }
            }
        }

        // needSearch is set only when the author changed, and the search uses that new author's
        // id.
        if(needSearch){
            //开启搜索诗词和编辑
            Log.i(TAG, "search before:"+authorMsgModel.author_id);
            startSearch(authorMsgModel.author_id,showLastIndex);
            Log.i(TAG, "search after");
        }

        return result;
    }


    private String getTipMsgAccordValue(int result){
        String resultStr;
        // Codes -1 and -2 are the start and end of the whole library, -3 and -4 the start and end
        // of the given list, and -5 a page with turning disabled; any other value gives the
        // normal-turn text.
        switch(result){
            case -1:
                resultStr="文库全部作品展示，已经到开头。";
                break;
            case -2:
                resultStr="文库全部作品展示，已经到结尾。";
                break;
            case -3:
                resultStr="作品展示，已经到开头。";
                break;
            case -4:
                resultStr="作品展示，已经到结尾。";
                break;
            case -5:
                resultStr="本页面，不能左右翻页。";
                break;
            default:
                resultStr="翻页正常";
        }
        return resultStr;
    }


    /**
     * 显示文章标题 作者  内容 */
    void showContent(){

        // Reads the current list at showArticleIndex, so the index must lie within that list's
        // bounds when this runs.
        ArticleMsgModel articleMsgModel=(ArticleMsgModel) listForArticle.get(showArticleIndex);
        article_title.setText(articleMsgModel.articleTitle);
        article_author.setText(String.format("[%s]  %s", articleMsgModel.articleDynasty,articleMsgModel.articleAuthor));
        // The raw content is reformatted from the article's type and the saved division mode
        // before display.
        String convertedArticle= ArticleUtil.convertContent(articleMsgModel.articleContent,articleMsgModel.articleType,divisionMode);
        Log.i(TAG, "Show content:"+convertedArticle);
        article_content.setText(convertedArticle);
    }

    /**------------搜索诗词操作---------*/
    /**
     * 搜索诗词线程
     * */
    private SearchArticleThread searchArticleThread;

    /**
     * 处理搜索完成后的消息，刷新显示的作品
     * */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        // Created while the activity is constructed on the main thread, so handleMessage runs
        // there and can update views; what 0 is the search-done message, and any other value shows
        // an error dialog.
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    boolean needGetMsg=msg.getData().getBoolean("needGetArticleIndex");
                    Log.i(TAG, "need reget msg:"+needGetMsg);
                    if(needGetMsg){
                        // After a backward move the index jumps to the last article of the newly
                        // loaded list; otherwise it keeps the 0 that dealTurnPage set.
                        showArticleIndex=listForArticle.size()-1;
                    }
                    //刷新
                    showContent();
                    break;
                default:
                    UserFunction.showOneChoiceDialog(ArticleContentActivity.this,"错误","显示作者作品错误",null);
                    break;
            }
        }
    };

    private void startSearch(int authorID,boolean needGetMsg){
        //分线程提取当前内容
        if(searchArticleThread!=null){
            // A running search is first asked to stop and then joined, so it has ended before the
            // new thread is created.
            searchArticleThread.stopSearchThread();
            try {
                searchArticleThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            searchArticleThread.interrupt();
            searchArticleThread=null;
        }
        searchArticleThread=new SearchArticleThread();
        // setAuthorID must run before start, since run reads the id and flag it stores.
        searchArticleThread.setAuthorID(authorID,needGetMsg);
        searchArticleThread.start();
    }


    class SearchArticleThread extends Thread{

        private boolean isInteruppted;
        private int authorID;

        private boolean needGetArticleIndex;

        public void setAuthorID(int authorID,boolean needGetArticleIndex){
            isInteruppted=false;
            this.authorID=authorID;
            this.needGetArticleIndex=needGetArticleIndex;
        }

        /**
         * 停止提取线程中的任务
         * */
        public void stopSearchThread(){
            // Besides setting the flag, stopping calls the database class's static stop method,
            // which startSearch relies on before joining.
            isInteruppted=true;
            SQLCipherForArticle.stopSearchArticleMsg();
        }

        @Override
        public void run() {
            //直接开始查找
            listForArticle=SQLCipherForArticle.startSearchArticleMsg(authorID);
            //发送消息
            Message msg=new Message();
            msg.what=0;

            Bundle bundle=new Bundle();
            // The backward-move flag travels in the bundle so the handler knows whether to jump to
            // the last article.
            bundle.putBoolean("needGetArticleIndex",needGetArticleIndex);
            msg.setData(bundle);

            handler.sendMessage(msg);
        }
    }


}
