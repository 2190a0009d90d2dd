/*
 * Static constants: the database version that startup compares with the bundled database, the
 * preferences file name, server base addresses and agreement page addresses. server_url is the
 * only non-final field, so the request root can be reassigned at runtime.
 */
package com.mitevo.shchyue.util;

/*
ShChYueApp中静态常量的定义，比如URl
 */
public class Constants {
    //版本升级数据库一定修改
    public static final int dbVersion = 4;       //数据库版本

    //首选项文件名 主要存放app中的共享数据
    public final static String shared_preference_url = "shchyue.xml";
    //服务器接口地址-请求根Url
    public static String server_url = "http://api.server.example:8080";
    public final static String normal_server_url = "http://api.server.example:8080";

    public final static String test_url = "http://192.168.54.220:8080";

    public final static String web_greeement_url = "https://www.site.example/user/agreement_android.html";    //用户协议
    public final static String web_privacy_url = "https://www.site.example/user/privacy_android.html";        //隐私协议
}
