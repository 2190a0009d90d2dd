/*
 * Carries one result code; a message whose code is never set reads 0, the success value.
 */
package com.mitevo.shchyue.util;

//数据库拷贝并打开后发出的消息，0为成功
public class DBCopyCompletedMessage {
    private int retForCopyDB;

    public int getRetForCopyDB() {
        return retForCopyDB;
    }

    public void setRetForCopyDB(int retForCopyDB) {
        this.retForCopyDB = retForCopyDB;
    }
}
