/*
 * Static helpers for package metadata, the version name, dp-to-pixel conversion, restarting the
 * app, and turning a List into a Base64 string and back. The two list methods are inverses:
 * SceneList2String writes the list with Java serialization and Base64-encodes the bytes, and
 * String2SceneList decodes and reads it back. Every element must therefore be Serializable.
 */
package com.mitevo.shchyue.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

//App相关的常用功能
public class AppUtil {
    //读取manifest中application的meta-data
    public static String getMetaDataValue(Context context, String name) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // Returns an empty string instead of null when the lookup fails, so callers can pass
            // the result straight into requests.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    //在新任务中重新打开启动页，并结束当前进程
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK together with NEW_TASK drops the existing activity stack, and the process is
        // killed right after, so the relaunched screen starts in a new process.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //把列表序列化为字符串，用于保存到首选项
    public static String SceneList2String(List list) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
        objectStream.writeObject(list);
        objectStream.close();
        return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
    }

    //把SceneList2String得到的字符串还原为列表
    public static List String2SceneList(String string) throws IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(string, Base64.DEFAULT);
        ObjectInputStream objectStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
        List list = (List) objectStream.readObject();
        objectStream.close();
        return list;
    }
}
