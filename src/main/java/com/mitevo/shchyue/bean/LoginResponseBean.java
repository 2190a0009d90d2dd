package com.mitevo.shchyue.bean;

// 账户密码错误时，返回结果
// code：0 请求成功
//      1 参数错误
//      2 请求路径错误
//      3 数据库操作错误
//      4 服务器操作错误所
//      5 缺少参数错误
// msg:  自定义错误信息

// 账户密码正确时，返回结果
// code：0 请求成功
// msg:   自定义信息
// userID: 用户ID
public class LoginResponseBean {
    public int code;
    public String msg;
    /**
     * Read userID only when code is 0; an unset long stays 0.
     */
    public long userID;
}
