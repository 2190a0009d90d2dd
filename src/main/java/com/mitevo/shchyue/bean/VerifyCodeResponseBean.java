/*
 * Read-only result of a verification code request: a ret status from the table below, a comment
 * text, the phone number and the code itself.
 */
package com.mitevo.shchyue.bean;

// Ret状态码
// 0 验证码获得成功，在数据库验证码表中新建本次获得的验证码记录
// 1 在半分钟内，本地应用所在的IP地址不能再次获得验证码
// 2 今天本手机不能再获得验证码
// 3 今天本local IP地址不能再获得验证码
// 5 参数错误，请检查传过来的phoneNumber是否为空
public class VerifyCodeResponseBean {
    private int ret;
    private String comment;
    private String phoneNumber;
    private String verifyCode;

    public int getRet() {
        return ret;
    }

    public String getComment() {
        return comment;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
