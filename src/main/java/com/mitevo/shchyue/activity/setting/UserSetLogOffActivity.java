/*
 * Switches the account between normal use (logoffMode 0) and pending deletion (any other value),
 * and toggles the notice and the button label to match. Asking for deletion is blocked locally
 * when the last recorded deletion request is 30 days old or less. Cancelling skips that check. The
 * new mode and its timestamp are taken from the server's response and saved to preferences before
 * the UI is refreshed.
 */
package com.mitevo.shchyue.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.bean.LogOffResponseBean;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.network.AppHTTPServive;
import com.mitevo.shchyue.util.ComFunction;
import com.mitevo.shchyue.util.Constants;
import com.mitevo.shchyue.util.UserFunction;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserSetLogOffActivity extends Activity {

    /**
     * Current state as last stored: 0 means normal use, and any other value is treated as pending
     * deletion.
     */
    private int logoffMode;
    private TextView logoff_notice;
    private Button logoff_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_log_off);
        logoffMode = PreferencesDataManager.getLogoffMode();

        HeadCommonNavigation headCommonNavigation = findViewById(R.id.head_navigation);
        headCommonNavigation.setTitle("注销账号");
        logoff_notice = findViewById(R.id.logoff_notice);
        logoff_button = findViewById(R.id.logoff_button);
        logoff_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOffFunc();
            }
        });

        setUIControlState(logoffMode);
    }

    /**
     * Only 0 shows the "confirm deletion" text. Every other state shows the "cancel deletion"
     * text.
     */
    private void setUIControlState(int state){
        if(state == 0){
            logoff_notice.setText("您的账号正在正常使用中。如果您点击了确认注销按钮，那么30天后全部资料将清空；在30天过渡期，您仍然可以撤销该操作，恢复正常使用状态。");
            logoff_button.setText("确认注销");
        }
        else{
            logoff_notice.setText("您的账号将在30天后完成注销，在此期间您仍可正常登录使用。");
            logoff_button.setText("取消注销");
        }
    }

    private void logOffFunc() {
        // The request always asks for the opposite state: 0 becomes 1, and any other value becomes
        // 0.
        int willSetLogOffMode = logoffMode == 0?1:0;


        if(willSetLogOffMode == 1){
            String lastLogOffDateTime = PreferencesDataManager.getLogoffDateTime();
            boolean capacitiy = true; // 30天内只能一次；
            // With no stored deletion time the request is allowed. Otherwise the elapsed seconds,
            // worked out by ComFunction, decide.
            if(lastLogOffDateTime != null && lastLogOffDateTime.length() > 0){
                String curDateTime = ComFunction.getCurDateStr();
                long dateInterval = ComFunction.subSecondDate(lastLogOffDateTime,curDateTime);
                // The elapsed seconds are divided by 86400 to get days, and the limit is strict.
                // For example, 2,678,400 seconds is 31 days and is allowed, while 2,592,000
                // seconds is exactly 30.0 days and is blocked.
                if(dateInterval/ (3600.0*24) > 30.0){// 超30天 可以还在
                    capacitiy = true;
                }
                else{
                    capacitiy = false;
                }
            }

            // A blocked request shows the last deletion time and sends nothing to the server.
            if(!capacitiy){
                UserFunction.showOneChoiceDialog(this,"注销提示",String.format("30天内只能注销一次，您上次时间注销时间为"+lastLogOffDateTime),null);
                return;
            }
        }


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.server_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppHTTPServive appHTTPServive = retrofit.create(AppHTTPServive.class);
        // Sends the user id and the requested state through a Retrofit client built for this call.
        Call<LogOffResponseBean> call = appHTTPServive.logOffToServer(PreferencesDataManager.getUserID(),willSetLogOffMode);
        call.enqueue(new Callback<LogOffResponseBean>() {
            @Override
            public void onResponse(Call<LogOffResponseBean> call, Response<LogOffResponseBean> response) {
                LogOffResponseBean logOffResponseBean = response.body();
                // On a non-zero code the server's message is shown. A null body fails silently.
                if(logOffResponseBean == null || logOffResponseBean.code != 0){
                    if(logOffResponseBean != null){
                        Toast.makeText(UserSetLogOffActivity.this,logOffResponseBean.msg,Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    // State and timestamp come from the response body rather than from
                    // willSetLogOffMode, so the next 30-day check uses the server's recorded time.
                    PreferencesDataManager.setLogoffMode(logOffResponseBean.logoffMode);
                    PreferencesDataManager.setLogoffDateTime(logOffResponseBean.logoffDateTime);
                    logoffMode = logOffResponseBean.logoffMode;
                    setUIControlState(logoffMode);
                }
            }

            @Override
            public void onFailure(Call<LogOffResponseBean> call, Throwable t) {
                // A network failure leaves the stored state and the UI unchanged.
                Toast.makeText(UserSetLogOffActivity.this,"注销设置失败，请检查网络！",
                        Toast.LENGTH_LONG).show();
            }
        });
    }


}
