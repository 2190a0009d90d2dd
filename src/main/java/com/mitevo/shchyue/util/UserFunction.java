/*
 * Shared dialog builders and the login sequence. The dialog methods wrap each DoSomething in
 * doOnClick, so a null action just closes the dialog. login first checks the credentials; on
 * success it saves the account and marks the user signed in, then a second request copies the
 * user's settings. The Completion gets exactly one call on every path, with 0 for success and -1
 * for failure.
 */
package com.mitevo.shchyue.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mitevo.shchyue.bean.LoginResponseBean;
import com.mitevo.shchyue.bean.UserInfoResponseBean;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.network.AppHTTPServive;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//用户相关的常用功能：提示对话框和登录
public class UserFunction {

    public static void showOneChoiceDialog(Context context, String msg, DoSomething yes) {
        showOneChoiceDialog(context, "提示", msg, yes);
    }

    //只有一个确定按钮的对话框，yes为空时只关闭
    public static void showOneChoiceDialog(Context context, String title, String msg, DoSomething yes) {
        // Not cancelable, so Back and outside taps do nothing and the user must press 确定.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", doOnClick(yes)).show();
    }

    public static void showTwoChoicesDialog(Context context, String msg, DoSomething yes, DoSomething no) {
        showTwoChoicesDialog(context, "提示", msg, yes, no);
    }

    //确定、取消两个按钮的对话框，操作为空时只关闭
    public static void showTwoChoicesDialog(Context context, String title, String msg, DoSomething yes, DoSomething no) {
        // Left cancelable: Back or an outside tap closes it without running either action.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", doOnClick(yes))
                .setNegativeButton("取消", doOnClick(no)).show();
    }

    /**
     * The which argument is ignored, so the same wrapper serves both positive and negative
     * buttons.
     */
    private static DialogInterface.OnClickListener doOnClick(final DoSomething doSomething) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (doSomething != null) {
                    doSomething.doFunc();
                }
            }
        };
    }

    /*登录，成功后保存账号并获取用户信息
    完成时result大于等于0为成功，小于0为失败，msg为提示信息
     */
    public static void login(final String userName, final String password, Context context, final Completion completion) {
        // Kept final so the nested callback can reuse the same service for the user-info request.
        final AppHTTPServive appHTTPServive = new Retrofit.Builder()
                .baseUrl(Constants.server_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(AppHTTPServive.class);
        Call<LoginResponseBean> call = appHTTPServive.loginToServer(userName, password,
                DeveceInformation.getUUID(context), 1, AppUtil.getAppVersionName(context));
        call.enqueue(new Callback<LoginResponseBean>() {
            @Override
            public void onResponse(Call<LoginResponseBean> call, Response<LoginResponseBean> response) {
                LoginResponseBean loginResponseBean = response.body();
                // A missing body or a non-zero code fails with -1. A rejected password with msg
                // 用户名或密码错误 yields 登录失败：用户名或密码错误, and nothing is stored.
                if (loginResponseBean == null || loginResponseBean.code != 0) {
                    String msg = (loginResponseBean != null) ? loginResponseBean.msg : "";
                    completion.complete(-1, "登录失败：" + msg);
                    return;
                }
                // Saved before the user-info request, so the account counts as signed in, and can
                // be restored on the next start, even if that request fails.
                PreferencesDataManager.setUserName(userName);
                PreferencesDataManager.setPassword(password);
                PreferencesDataManager.setUserID(loginResponseBean.userID);
                PreferencesDataManager.hasLogined = true;
                appHTTPServive.getUserInfo(loginResponseBean.userID).enqueue(new Callback<UserInfoResponseBean>() {
                    @Override
                    public void onResponse(Call<UserInfoResponseBean> call, Response<UserInfoResponseBean> response) {
                        UserInfoResponseBean info = response.body();
                        // Without a body the settings keep their previous values, yet the login
                        // still completes as a success.
                        if (info != null) {
                            PreferencesDataManager.setSex(info.sex);
                            PreferencesDataManager.setHasModifiedSex(info.hasModifiedSex);
                            PreferencesDataManager.setPushMode(info.push);
                            PreferencesDataManager.setTextAlignment(info.alignment);
                            PreferencesDataManager.setBirthday(info.birthday);
                            PreferencesDataManager.setDivisionMode(info.division);
                            PreferencesDataManager.setHasModifiedBirthday(info.hasModifiedBirthday);
                            PreferencesDataManager.setLogoffMode(info.logoffMode);
                            PreferencesDataManager.setLogoffDateTime(info.logoffDateTime);
                        }
                        completion.complete(0, "登录成功");
                    }

                    @Override
                    public void onFailure(Call<UserInfoResponseBean> call, Throwable t) {
                        // Still result 0: the credentials were accepted, and only the settings
                        // copy failed.
                        completion.complete(0, "登录成功，获取用户信息失败");
                    }
                });
            }

            @Override
            public void onFailure(Call<LoginResponseBean> call, Throwable t) {
                // Result -1 when the login request itself gets no reply; no account data is saved.
                completion.complete(-1, "登录失败，请检查网络");
            }
        });
    }
}
