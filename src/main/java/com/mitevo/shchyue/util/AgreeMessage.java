package com.mitevo.shchyue.util;

//用于用户同意协议后通知初始化sdk的消息
public class AgreeMessage {
}
