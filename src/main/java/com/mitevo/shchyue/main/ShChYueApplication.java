/*
 * Application subclass that prepares the app when the process starts. It loads preferences and
 * subscribes itself to EventBus. It then runs initSDK, either at once when the user has already
 * agreed to the protocol or later when an AgreeMessage arrives. initSDK sets up crash reporting
 * and analytics, seeds default preferences, measures the screen to size the content font, and
 * makes sure the on-device shchyue.db opens and matches Constants.dbVersion, copying it again
 * otherwise. Readiness is announced from a worker thread that loads the dynasty and author lists
 * into shared data and then posts a sticky DBCopyCompletedMessage.
 */
package com.mitevo.shchyue.main;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.data.SharedCommonData;
import com.mitevo.shchyue.data.SharedSQLiteData;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.util.AgreeMessage;
import com.mitevo.shchyue.util.AppUtil;
import com.mitevo.shchyue.util.ComFunction;
import com.mitevo.shchyue.util.Constants;
import com.mitevo.shchyue.util.DBCopyCompletedMessage;
import com.mitevo.shchyue.util.DeviceUtil;
import com.mitevo.shchyue.util.PreLoadFunction;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
应用的自定义Application类
 */
public class ShChYueApplication extends Application {

    private static final String TAG = "AppTag";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because the agreement check below and initSDK both read and write
        // PreferencesDataManager.
        PreferencesDataManager.init(getApplicationContext());
        // Registration makes onPostingEvent reachable, and because it is a sticky subscriber, an
        // AgreeMessage posted before this call is still delivered at registration.
        EventBus.getDefault().register(this);
        if(PreferencesDataManager.getHasAgreedProtocolState()){
            initSDK();
        }
    }

    //每次用户同意协议时通知
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onPostingEvent(AgreeMessage msg) {
        // Delivered on the main thread each time an AgreeMessage is posted after the user agrees.
        initSDK();
    }

    private void initSDK(){
        //bugly进行crash报告
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //默认推荐作品列表
        List<Integer> arrForRecommendArticleDefault = new ArrayList<>();
        arrForRecommendArticleDefault.add(289221);
        arrForRecommendArticleDefault.add(289222);
        arrForRecommendArticleDefault.add(289224);
        arrForRecommendArticleDefault.add(289225);
        // Overwrites the stored recommendation list with these four article IDs on every
        // initialization.
        PreferencesDataManager.setListForRecommendArticle(arrForRecommendArticleDefault);

        PreLoadFunction.getAppInfo(getApplicationContext());
        PreLoadFunction.login(getApplicationContext());

        //获取屏幕宽高（像素）
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        DeviceUtil.setScreenWidth(screenWidth);
        DeviceUtil.setScreenHeight(screenHeight);
        //获取内容中字体大小
        double whSize = DeviceUtil.px2dp(getApplicationContext(), screenWidth);      //正文字体大小计算中用的标准字体宽度
        whSize /= 17;       //一行在竖排模式下要求显示17字
        whSize /= 1.15;       //补偿调整
        // Example: if px2dp turns the width into 360 dp, 360 / 17 = 21.18, then / 1.15 = 18.41,
        // which the int cast stores as 18.
        PreferencesDataManager.setContentCharSize((int) whSize);

        //友盟进行统计
        String umeng_appkey = AppUtil.getMetaDataValue(getApplicationContext(), "UMENG_APPKEY");
        String umeng_channel = AppUtil.getMetaDataValue(getApplicationContext(), "UMENG_CHANNEL");
        // preInit with the manifest's UMENG_APPKEY and UMENG_CHANNEL meta-data comes before init.
        UMConfigure.preInit(getApplicationContext(),umeng_appkey,umeng_channel);
        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE,"");

        SQLCipherForArticle.init(getApplicationContext());

        final String dbPath = ComFunction.getDatabaseFilePath(getApplicationContext(),"shchyue.db");
        boolean dbFileExist = false;
        File dbFile = new File(dbPath);
        if(dbFile.exists()) {
            Log.i(TAG, "shchyue.db exists "+dbFile.length());
            dbFileExist = true;
        }
        else {
            Log.i(TAG, "shchyue.db not exists");
        }
        // From here dbFileExist means present and at the expected version: it is reset and set
        // again only when the file opens and its version equals Constants.dbVersion.
        if(dbFileExist) {
            int dbVersion = 0;
            dbFileExist = false;
            if(SQLCipherForArticle.openSQLCipherToOutside("shchyue.db")){
                dbVersion = SQLCipherForArticle.getDBVersion();
                if(dbVersion == Constants.dbVersion)
                    dbFileExist = true;
            }
            Log.i(TAG,"Get exist version:"+dbVersion+"need:"+Constants.dbVersion+" version accord:"+dbFileExist);
            // A file that cannot be opened or is outdated is closed and deleted, so the copy
            // branch below writes a fresh one.
            if(!dbFileExist){
                SQLCipherForArticle.closeSQLCipher();
                dbFile.delete();
            }
        }
        //如果数据库存在，则直接报告存在
        if(dbFileExist){
            // The ready case also goes through reportDBState, so listeners always get the message
            // from a worker thread after the lists are loaded.
            reportDBState(0);
        }
        else{
            // The copy runs off the main thread; the state sent is 0 when the copied file opens
            // and -1 otherwise, and the version read here is only logged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //把shchyue.db拷贝到外部使用
                    SQLCipherForArticle.copySQLCipherToOutside("shchyue.db");
                    File dbFile = new File(dbPath);
                    if(dbFile.exists()) {
                        Log.i(TAG, "shchyue.db exists "+dbFile.length());
                    }
                    else {
                        Log.i(TAG, "shchyue.db not exists");
                    }
                    boolean opened = SQLCipherForArticle.openSQLCipherToOutside("shchyue.db");
                    int retGetVer = SQLCipherForArticle.getDBVersion();
                    Log.i(TAG, "copy get ver is " + retGetVer);
                    int state = -1;
                    if(opened)
                        state = 0;
                    reportDBState(state);
                }
            }).start();
        }
        Log.i(TAG,"app on create");
    }

    /**
     * Loads the lists whatever the state is, sets SharedCommonData.dbLoadFinished before posting,
     * and uses postSticky so subscribers that register later still receive the state.
     */
    private void reportDBState(final int state){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取朝代和作者列表
                Log.i(TAG,"book init data finish");
                SharedSQLiteData.getAllDynastyAndAuthor();
                SharedSQLiteData.getRecommendAuthorList();
                Log.i(TAG,"book after database init");
                SharedCommonData.dbLoadFinished = true;
                DBCopyCompletedMessage message = new DBCopyCompletedMessage();
                message.setRetForCopyDB(state);
                EventBus.getDefault().postSticky(message);
            }
        }).start();
    }
}
