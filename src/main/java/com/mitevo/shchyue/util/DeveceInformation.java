/*
 * Returns a stable device ID: the first call with none stored creates a random UUID and saves it,
 * and later calls return the saved one.
 */
package com.mitevo.shchyue.util;

import android.content.Context;

import com.mitevo.shchyue.data.PreferencesDataManager;

import java.util.UUID;

//设备信息
public class DeveceInformation {
    //设备ID，第一次使用时生成并保存
    public static String getUUID(Context context) {
        String uuid = PreferencesDataManager.getUUID();
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PreferencesDataManager.storeUUID(uuid);
        }
        return uuid;
    }
}
