package com.mitevo.shchyue.bean;

// code:0 注销/解法注册成功，也表明，用户之前多了没有处于注销的状态
//      1 表明，用户之前处于注销状态，本次解法注销该用户
// logoffDateTime  注销时间字符串时间
// logoffMode      -1 默认未注销
//                 0: 直接注销模式
//                 1：延迟30天后自动删除用户账户
public class LogOffResponseBean {
    public int code;
    public String msg;
    public String logoffDateTime;
    /**
     * If this int is never set it stays 0, which the table reads as direct logoff, not the default
     * -1.
     */
    public int logoffMode;
}
