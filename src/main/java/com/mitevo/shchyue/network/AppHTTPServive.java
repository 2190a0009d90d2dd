package com.mitevo.shchyue.network;

import com.mitevo.shchyue.bean.AppInfoResponseBean;
import com.mitevo.shchyue.bean.CommonResponseBean;
import com.mitevo.shchyue.bean.LogOffResponseBean;
import com.mitevo.shchyue.bean.LoginResponseBean;
import com.mitevo.shchyue.bean.UserInfoResponseBean;
import com.mitevo.shchyue.bean.VerifyCodeResponseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/*
App的HTTP服务接口
 */
public interface AppHTTPServive {

    /*
    注册请求
    URI:user/register
    @Field:userName 用户名，手机号
    @Field:password 密码
    @Field:verifyCode 验证码
    @Field:deviceID 设备ID
    @Field:platform 客户端的类型
    @Field:appVersion app版本号
    @return
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<CommonResponseBean> registerToServer(@Query("userName") String userName,
                                              @Field("password") String password,
                                              @Query("verifyCode") String verifyCode,
                                              @Query("deviceID") String deviceID,
                                              @Query("platform") int platform,
                                              @Query("appVersion") String appVersion);

    /*
    登陆请求
    URI:user/login
    @Field:userName 用户名，手机号
    @Field:password 密码
    @Field:deviceID 设备ID
    @Field:platform 客户端的类型
    @Field:appVersion app版本号
    @return
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<LoginResponseBean> loginToServer(@Query("userName") String userName,
                                          @Field("password") String password,
                                          @Query("deviceID") String deviceID,
                                          @Query("platform") int platform,
                                          @Query("appVersion") String appVersion);

    /*
    验证码请求
    URI:sms/code
    @Field:use 验证码用途
    @Field:platform 客户端的类型
    @Field:deviceID 设备ID
    @Field:phoneNumber 手机号
    @Field:appVersion app版本号
     */
    @POST("sms/code")
    Call<VerifyCodeResponseBean> getVerifyVode(@Query("use") int use,
                                               @Query("platform") int platform,
                                               @Query("deviceID") String deviceID,
                                               @Query("phoneNumber") String phoneNumber,
                                               @Query("appVersion") String appVersion);

    /*
    用户注销请求
    URI:user/logoff
    @Field:userID 用户ID
    @Field:mode 注销用户的方式
    @return
     */
    @POST("user/logoff")
    Call<LogOffResponseBean> logOffToServer(@Query("userID") long userID,
                                            @Query("mode") int mode);

    /*
    忘记密码密码重置
    URI:user/forgetpassword
    @Field:userName 用户名
    @Field:password 重置的密码
    @Field:verifyCode 验证码
    @Field:deviceID 设备ID
    @Field:platform 客户端的类型
    @Field:appVersion app版本号
    @return
     */
    @FormUrlEncoded
    @POST("user/forgetpassword")
    Call<CommonResponseBean> forgetPassword(@Query("userName") String userName,
                                            @Field("password") String password,
                                            @Query("verifyCode") String verifyCode,
                                            @Query("deviceID") String deviceID,
                                            @Query("platform") int platform,
                                            @Query("appVersion") String appVersion);

    /*
    获取用户UserInfo
    URI:user/getprofile
    @Field:userID 用户ID
    @return
     */
    @POST("user/getprofile")
    Call<UserInfoResponseBean> getUserInfo(@Query("userID") long userID);


    /*
    修改用户性别
    URI:user/setsex
    @Field:userID 用户ID
    @Field:sex 性别
    @return
     */
    @POST("user/setsex")
    Call<CommonResponseBean> updateSexValue(@Query("userID") long userID,
                                            @Query("sex") int sex);

    /*
    修改用户的出生日期
    URI:user/setbirthday
    @Field:userID 用户ID
    @Field:birthday 出生日期
    @return
     */
    @POST("user/setbirthday")
    Call<CommonResponseBean> updateBirthday(@Query("userID") long userID,
                                            @Query("birthday") String birthday);

    /*
    修改用户的偏爱断句值值
    URI:user/setcontentmode
    @Field:userID 用户ID
    @Field:mode 断句方式
    @return
     */
    @POST("user/setcontentmode")
    Call<CommonResponseBean> updateTextDivisionValue(@Query("userID") long userID,
                                            @Query("mode") int mode);

    /*
    修改用户的偏爱对齐值
    URI:user/setalignment
    @Field:userID 用户ID
    @Field:alignment 对齐方式
    @return
     */
    @POST("user/setalignment")
    Call<CommonResponseBean> updateTextAlignmentValue(@Query("userID") long userID,
                                                         @Query("alignment") int alignment);

    /*
    修改用户的偏爱推送值
    URI:user/setpushmode
    @Field:userID 用户ID
    @Field:mode 推送方式
    @return
     */
    @POST("user/setpushmode")
    Call<CommonResponseBean> updatePushValue(@Query("userID") long userID,
                                                      @Query("mode") int mode);


    /*
    客户端向服务器提交用户反馈
    URI:user/feedback
    @Field:userID 用户ID
    @Field:title 用户反馈的标题
    @Field:content 用户反馈的内容
    @Field:platform 客户端的类型
    @Field:appVersion app版本号
    @return
     */
    @POST("user/feedback")
    Call<CommonResponseBean> submitFeedback(@Query("userID") long userID,
                                           @Query("title") String title,
                                           @Query("content") String content,
                                           @Query("platform") int platform,
                                           @Query("appVersion") String appVersion);

    /*
    客户端向服务器请求App信息
    URI:base/appInfo
    @Field:deviceID 设备ID
    @Field:platform 客户端的类型
    @Field:appVersion app版本号
    @return
     */
    @GET("base/appInfo")
    Call<AppInfoResponseBean> getAppInfo(
                                         @Query("deviceID") String deviceID,
                                         @Query("platform") int platform,
                                         @Query("appVersion") String appVersion);
}
