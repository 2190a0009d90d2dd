package com.mitevo.shchyue.util;

//获取App信息完成后发出的消息
public class GetAppInfoMessage {
}
