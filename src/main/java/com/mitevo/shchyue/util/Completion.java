/*
 * Callback taking an integer result code and a message string.
 */
package com.mitevo.shchyue.util;

//用于一些使用回调函数的机制
public interface Completion {
    public void complete(int result, String msg);
}
