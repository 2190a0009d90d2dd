/*
 * Holds screen width and height in static fields that read 0 until the setters run. px2dp rounds
 * the same way as dp2px: 100 px at density 3 gives 33.3 + 0.5, truncated to 33.
 */
package com.mitevo.shchyue.util;

import android.content.Context;

//屏幕尺寸等设备信息
public class DeviceUtil {
    private static int screenWidth;
    private static int screenHeight;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    //像素转dp
    public static int px2dp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
