/*
 * Reuses the password-recovery screen for sign-up. After the parent's onCreate it retitles the
 * header and texts, and onClick handles only the register button, passing every other click to the
 * parent. A register click checks phone, password and code in that order, stops at the first
 * failure with a toast, then sends one asynchronous request and reports the server's answer.
 */
package com.mitevo.shchyue.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.bean.CommonResponseBean;
import com.mitevo.shchyue.network.AppHTTPServive;
import com.mitevo.shchyue.util.AppUtil;
import com.mitevo.shchyue.util.ComFunction;
import com.mitevo.shchyue.util.Constants;
import com.mitevo.shchyue.util.DeveceInformation;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registration: the same screen, verify code request and countdown as password recovery; only the
 * titles and the final request differ.
 */
public class UserRegisterActivity extends UserForgetPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: this class sets no layout of its own, so the views retitled below exist
        // only after the parent has built the screen.
        super.onCreate(savedInstanceState);
        ((HeadCommonNavigation) findViewById(R.id.head_navigation)).setTitle("注册");
        ((TextView) findViewById(R.id.title_head_tv)).setText("注册");
        ((TextView) findViewById(R.id.title_content_tv)).setText("欢迎来到霜晨月，请注册");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.button_register) {
            super.onClick(v);
            return;
        }
        String userName = ((EditText) findViewById(R.id.etUserName)).getText().toString();
        String password = ((EditText) findViewById(R.id.etPassword)).getText().toString();
        String verifyCode = ((EditText) findViewById(R.id.etVerifyCode)).getText().toString();
        // Any negative result from the ComFunction checks counts as invalid; zero or a positive
        // result passes.
        if (ComFunction.JudgeMobileNumberValid(userName) < 0) {
            Toast.makeText(this, "电话号码格式不对", Toast.LENGTH_LONG).show();
            return;
        }
        if (ComFunction.JudgePasswordValid(password) < 0) {
            Toast.makeText(this, "密码格式不对", Toast.LENGTH_LONG).show();
            return;
        }
        if (ComFunction.JudgeVerifyCodeValid(verifyCode) < 0) {
            Toast.makeText(this, "验证码格式不对", Toast.LENGTH_LONG).show();
            return;
        }
        // A new Retrofit client is built on each click, using the shared server base URL and Gson
        // to parse the JSON reply into CommonResponseBean.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.server_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppHTTPServive appHTTPServive = retrofit.create(AppHTTPServive.class);
        Call<CommonResponseBean> call = appHTTPServive.registerToServer(userName, password, verifyCode,
                DeveceInformation.getUUID(this), 1, AppUtil.getAppVersionName(this));
        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                CommonResponseBean commonResponseBean = response.body();
                // A missing body and a non-zero code both count as failure, and the server's msg
                // is appended when there is a body. For example, a rejected code with msg 验证码错误
                // shows 注册失败：验证码错误, and the screen stays open for another try.
                if (commonResponseBean == null || commonResponseBean.getCode() != 0) {
                    String msg = (commonResponseBean != null) ? commonResponseBean.getMsg() : "";
                    Toast.makeText(UserRegisterActivity.this, "注册失败：" + msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(UserRegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    // Only success closes the screen, returning to the screen that started it.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                // Reached when no HTTP reply arrives at all, as opposed to a reply the server
                // rejects.
                Toast.makeText(UserRegisterActivity.this, "注册失败，请检查网络。", Toast.LENGTH_LONG).show();
            }
        });
    }
}
