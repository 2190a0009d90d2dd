/*
 * Holds one static flag, dbLoadFinished, which starts false; the constructor resets it to false.
 */
package com.mitevo.shchyue.data;

public class SharedCommonData {
    public static boolean dbLoadFinished = false;

    SharedCommonData() {
        SharedCommonData.dbLoadFinished = false;
    }
}
