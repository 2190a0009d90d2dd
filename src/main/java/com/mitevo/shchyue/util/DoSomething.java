/*
 * A no-argument action handed to dialogs and run when a button or cancel fires.
 */
package com.mitevo.shchyue.util;

//对话框等处点击后要执行的操作
public interface DoSomething {
    void doFunc();
}
