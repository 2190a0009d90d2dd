/*
 * Startup work made of two independent asynchronous calls. getAppInfo copies the server's update
 * flag, update message, boot images and recommendations into PreferencesDataManager, then posts a
 * sticky GetAppInfoMessage. login signs the stored account in again through UserFunction.login.
 * Neither method reports failure to its caller; failures are only logged or silently ignored.
 */
package com.mitevo.shchyue.util;

import android.content.Context;
import android.util.Log;

import com.mitevo.shchyue.bean.AppInfoResponseBean;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.network.AppHTTPServive;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//App启动时预先执行的功能
public class PreLoadFunction {
    private static final String TAG = "AppTag";

    //从服务器获取App信息：升级提示、启动图片和推荐作品
    public static void getAppInfo(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.server_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppHTTPServive appHTTPServive = retrofit.create(AppHTTPServive.class);
        Call<AppInfoResponseBean> call = appHTTPServive.getAppInfo(DeveceInformation.getUUID(context), 1,
                AppUtil.getAppVersionName(context));
        call.enqueue(new Callback<AppInfoResponseBean>() {
            @Override
            public void onResponse(Call<AppInfoResponseBean> call, Response<AppInfoResponseBean> response) {
                AppInfoResponseBean appInfo = response.body();
                // A missing body stops here, so no message is posted and the previously stored
                // values stay.
                if (appInfo == null)
                    return;
                PreferencesDataManager.updateJudge = appInfo.getJudgeUpdate();
                PreferencesDataManager.updateMsg = appInfo.getUpdateMsg();
                PreferencesDataManager.setListForBootUpImage(appInfo.getListForBootUpImage());
                // An empty or missing list leaves the stored recommendations untouched, whereas
                // the boot image list above is replaced even by null.
                if (appInfo.getListForRecommendArticle() != null && appInfo.getListForRecommendArticle().size() > 0)
                    PreferencesDataManager.setListForRecommendArticle(appInfo.getListForRecommendArticle());
                // Sticky, so a sticky subscriber that registers after the reply still receives it.
                EventBus.getDefault().postSticky(new GetAppInfoMessage());
            }

            @Override
            public void onFailure(Call<AppInfoResponseBean> call, Throwable t) {
                Log.i(TAG, "get app info fail " + t.getMessage());
            }
        });
    }

    //有保存的账号时自动重新登录
    public static void login(Context context) {
        String userName = PreferencesDataManager.getUserName();
        String password = PreferencesDataManager.getPassword();
        // Skips when either value is null or empty; logout stores an empty password, so no request
        // is sent after a logout.
        if (userName == null || userName.length() == 0 || password == null || password.length() == 0)
            return;
        // The result is only logged; success shows up through PreferencesDataManager.hasLogined,
        // which UserFunction.login sets.
        UserFunction.login(userName, password, context, new Completion() {
            @Override
            public void complete(int result, String msg) {
                Log.i(TAG, "auto login " + result + " " + msg);
            }
        });
    }
}
