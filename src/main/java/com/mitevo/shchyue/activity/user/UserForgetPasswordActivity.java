/*
 * Serves both password recovery and password change, chosen by the integer "password_mode" extra:
 * 0 or absent means recovery, 1 means change, and the mode only alters the titles and the toast
 * wording. onClick reads the phone number, new password and verification code, checks them with
 * ComFunction, and sends either a verification-code request or the reset request through a
 * Retrofit service built on each click. A successful code request calls beginTimer, which runs a
 * one-second countdown that keeps the code button disabled until it reaches zero. onDestroy
 * cancels the countdown, and a successful reset closes the screen.
 */
package com.mitevo.shchyue.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.bean.CommonResponseBean;
import com.mitevo.shchyue.bean.VerifyCodeResponseBean;
import com.mitevo.shchyue.network.AppHTTPServive;
import com.mitevo.shchyue.util.AppUtil;
import com.mitevo.shchyue.util.ComFunction;
import com.mitevo.shchyue.util.Constants;
import com.mitevo.shchyue.util.DeveceInformation;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserForgetPasswordActivity extends Activity implements View.OnClickListener{

    private HeadCommonNavigation headCommonNavigation;
    private EditText etUserName;
    private EditText etPassword;
    private EditText etVerifyCode;
    private boolean canSendRegisterRequest;
    private TextView title_head_tv;
    private TextView title_content_tv;

    /**
     * Countdown task and its timer; beginTimer replaces both on each start, and the timer stays
     * null until the first successful code request.
     */
    private TimerTask taskForVerifyCode;
    private Timer timerForVerifyCode = null;

    /**
     * Seconds left before another code can be requested; it is set to 60 in beginTimer and
     * decremented once per tick on the UI thread.
     */
    private int verifyCodeInterval;

    private Button button_register;
    private Button button_verify;

    //0为找回密码模式，1为修改密码模式
    private int passwordModifyMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_forget_password);
        button_register=findViewById(R.id.button_register);
        button_register.setOnClickListener(this);
        button_verify=findViewById(R.id.button_verify);
        button_verify.setOnClickListener(this);

        etUserName=findViewById(R.id.etUserName);
        etPassword=findViewById(R.id.etPassword);
        etVerifyCode=findViewById(R.id.etVerifyCode);

        headCommonNavigation=findViewById(R.id.head_navigation);

        title_head_tv=findViewById(R.id.title_head_tv);
        title_content_tv=findViewById(R.id.title_content_tv);

        Intent intent=getIntent();
        passwordModifyMode=intent.getIntExtra("password_mode",0);

        setUIControl(passwordModifyMode);
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so any earlier timer is cancelled and
     * a new one is created. This ensures that only one countdown drives the button at a time.
     */
    private void beginTimer() {
        if (timerForVerifyCode != null) {
            timerForVerifyCode.cancel();
            timerForVerifyCode=null;
        }

        if (taskForVerifyCode!=null){
            taskForVerifyCode=null;
        }

        timerForVerifyCode = new Timer();

        // The task runs on the timer's background thread, so every view update and the counter
        // change are posted to the UI thread.
        taskForVerifyCode = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verifyCodeInterval--;
                        Log.i("wgh",verifyCodeInterval+"秒后可发送");
                        // On the tick that reaches zero the timer is stopped and the button gets
                        // back its original text, its enabled state and full opacity.
                        if (verifyCodeInterval==0){
                            timerForVerifyCode.cancel();
                            button_verify.setText("获取验证码");
                            button_verify.setEnabled(true);
                            button_verify.setAlpha(1f);
                        }
                        else{
                            String btnPasswordStr=String.format("%d秒后可发送",verifyCodeInterval);
                            button_verify.setText(btnPasswordStr);
                        }
                    }
                });
            }
        };

        // The first tick fires at once but only posts to the UI thread. beginTimer itself runs on
        // the main thread, since Retrofit delivers callbacks there on Android, so the counter is
        // already 60 when that tick runs. Example: the first tick shows 59, each later second
        // lowers the number by one, and the button is re-enabled 59 seconds later.
        timerForVerifyCode.schedule(taskForVerifyCode, 0, 1000);


        verifyCodeInterval=60;
        // Disabling and dimming the button blocks repeat code requests while the countdown runs.
        button_verify.setEnabled(false);
        button_verify.setAlpha(0.5f);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen where no code was ever requested, so no timer exists.
        super.onDestroy();
        // The countdown ends with the screen.
        if (timerForVerifyCode != null) {
            timerForVerifyCode.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and checked on every click, whichever button was pressed; a
        // negative result from a ComFunction check means the value is invalid. The code button
        // only uses the phone-number result.
        String userName=etUserName.getText().toString();
        String password=etPassword.getText().toString();
        String verifyCode=etVerifyCode.getText().toString();
        int mobileResult= ComFunction.JudgeMobileNumberValid(userName);
        int passwordResult=ComFunction.JudgePasswordValid(password);
        int verifyResult=ComFunction.JudgeVerifyCodeValid(verifyCode);
        switch (v.getId()){
            case R.id.button_verify:
                if (mobileResult<0){
                    Toast.makeText(UserForgetPasswordActivity.this,"电话号码格式不对",Toast.LENGTH_LONG).show();
                }
                else{
                    // A Retrofit client is built on each click from Constants.server_url, with
                    // Gson turning the JSON reply into the response bean.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Constants.server_url)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    AppHTTPServive appHTTPServive=retrofit.create(AppHTTPServive.class);
                    // The request carries the phone number, the device UUID and the app version
                    // name along with the two fixed integer arguments.
                    Call<VerifyCodeResponseBean> verifyCodeCall = appHTTPServive.getVerifyVode(1,1, DeveceInformation.getUUID(this),userName, AppUtil.getAppVersionName(UserForgetPasswordActivity.this));
                    verifyCodeCall.enqueue(new Callback<VerifyCodeResponseBean>() {
                        @Override
                        public void onResponse(Call<VerifyCodeResponseBean> call, Response<VerifyCodeResponseBean> response) {
                            VerifyCodeResponseBean verifyCodeResponseBean=response.body();
                            // Retrofit gives a null body for an unsuccessful HTTP response, so
                            // that case and a negative ret both count as failure. The server's
                            // comment is appended only when a body exists.
                            if (verifyCodeResponseBean==null||verifyCodeResponseBean.getRet()<0){
                                String comment=(verifyCodeResponseBean!=null)?verifyCodeResponseBean.getComment():"";
                                Toast.makeText(UserForgetPasswordActivity.this,"获取验证码失败："+comment,Toast.LENGTH_LONG).show();
                            }
                            else{
                                Toast.makeText(UserForgetPasswordActivity.this,"获取验证码成功",Toast.LENGTH_LONG).show();
                                // The countdown starts only after a successful request, so a
                                // failed request leaves the button usable for an immediate retry.
                                beginTimer();
                            }
                        }

                        @Override
                        public void onFailure(Call<VerifyCodeResponseBean> call, Throwable t) {
                            Toast.makeText(UserForgetPasswordActivity.this,"获取验证码失败，请检查网络",Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
            // Checks run in the order phone, password, code, and each failure returns at once, so
            // only the first problem is shown.
            case R.id.button_register:
                if (mobileResult<0){
                    Toast.makeText(UserForgetPasswordActivity.this,"电话号码格式不对",Toast.LENGTH_LONG).show();
                    return;
                }

                if (passwordResult<0){
                    Toast.makeText(UserForgetPasswordActivity.this,"密码格式不对",Toast.LENGTH_LONG).show();
                    return;
                }

                if (verifyResult<0){
                    Toast.makeText(UserForgetPasswordActivity.this,"验证码格式不对",Toast.LENGTH_LONG).show();
                    return;
                }

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constants.server_url)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                AppHTTPServive appHTTPServive=retrofit.create(AppHTTPServive.class);
                // Sends the phone number, new password and code together with the device UUID, the
                // fixed integer argument and the app version name.
                Call<CommonResponseBean> call = appHTTPServive.forgetPassword(userName,password,verifyCode,DeveceInformation.getUUID(this),1, AppUtil.getAppVersionName(UserForgetPasswordActivity.this));
                call.enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                        CommonResponseBean commonResponseBean=response.body();
                        // A null body or a negative code counts as failure. The prefix says "set"
                        // in recovery mode and "change" in any other mode, followed by the
                        // server's message when a body exists.
                        if (commonResponseBean == null ||commonResponseBean.getCode() < 0) {
                            String toastContent=(passwordModifyMode==0)?"设置密码失败：":"修改密码失败：";
                            String msg=(commonResponseBean!=null)?commonResponseBean.getMsg():"";

                            Toast.makeText(UserForgetPasswordActivity.this,toastContent+msg, Toast.LENGTH_LONG).show();
                        }
                        else{
                            String toastContent=(passwordModifyMode==0)?"设置密码成功":"修改密码成功";

                            Toast.makeText(UserForgetPasswordActivity.this,toastContent, Toast.LENGTH_LONG).show();
                            // Closing after success returns the user to the screen that opened
                            // this one.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                        // The transport failed, so no server message is available and the toast
                        // suggests checking the network.
                        String toastContent=(passwordModifyMode==0)?"设置密码失败，请检查网络。":"修改密码失败，请检查网络。";

                        Toast.makeText(UserForgetPasswordActivity.this,toastContent, Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    /**
     * Mode values other than 0 and 1 leave the header title unset and the layout's default texts
     * in place.
     */
    private void setUIControl(int passwordModifyMode){
        switch (passwordModifyMode){
            case 0:
                headCommonNavigation.setTitle("忘记密码");
                title_head_tv.setText("忘记密码");
                title_content_tv.setText("欢迎来到霜晨月，请找回密码");
                break;
            case 1:
                headCommonNavigation.setTitle("修改密码");
                title_head_tv.setText("修改密码");
                title_content_tv.setText("欢迎来到霜晨月，请修改密码");
                break;
        }
    }
}
