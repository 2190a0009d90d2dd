/*
 * Read-only holder for a status code and its message; the code meanings are listed below.
 */
package com.mitevo.shchyue.bean;

// code为0：请求成功；code为1：参数错误；code为2：请求路径错误；
// code为3：数据库操作错误；code为4：服务器操作错误；code为5：缺少参数错误；
// 返回成功或错误代码，msg提示响应成功或错误的说明
public class CommonResponseBean {
    private String msg;
    private int code;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
