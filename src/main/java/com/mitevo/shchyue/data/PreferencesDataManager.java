/*
 * Reads and writes the app's persistent user settings in one private SharedPreferences file
 * through static getters and setters, each keyed by a fixed string. init must run once before any
 * other call, because every accessor goes through the shared prefs field. Setters write with
 * commit(), which saves to disk before returning. The two lists are stored as strings converted by
 * AppUtil and turned back into lists when read. The three public static fields live only in memory
 * and are never saved.
 */
package com.mitevo.shchyue.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitevo.shchyue.bean.BootUpImageBean;
import com.mitevo.shchyue.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class PreferencesDataManager {
    /**
     * Null until init runs; it is set once and then reused, since later init calls keep the first
     * instance.
     */
    private static SharedPreferences prefs;
    /**
     * Held only in memory and never written to the file, so these go back to their starting values
     * whenever the class is loaded again.
     */
    public static String updateMsg = "不需要更新";
    public static int updateJudge;
    public static boolean hasLogined = false;

    public PreferencesDataManager() {
    }

    public static void init(Context context) {
        // The null check makes repeat calls harmless and keeps the preferences from the first
        // Context passed in.
        if (prefs == null)
            prefs = context.getSharedPreferences("shchyue.xml", Context.MODE_PRIVATE);
    }

    public static String getUserName() {
        // Returns null when no user name was ever stored.
        return prefs.getString("username", null);
    }

    public static void setUserName(String userName) {
        prefs.edit().putString("username", userName).commit();
    }

    public static String getPassword() {
        return prefs.getString("password", null);
    }

    public static void setPassword(String password) {
        prefs.edit().putString("password", password).commit();
    }

    public static String getUUID() {
        return prefs.getString("uuid", null);
    }

    public static void storeUUID(String uuid) {
        prefs.edit().putString("uuid", uuid).commit();
    }

    /**
     * Defaults to 1 when unset, unlike the other int settings here, which default to 0 or, for the
     * character size, to 18.
     */
    public static int getTextAlignment() {
        return prefs.getInt("alignment", 1);
    }

    public static void setTextAlignment(int alignment) {
        prefs.edit().putInt("alignment", alignment).commit();
    }

    /**
     * Gives 0 when no ID has been stored, so a missing ID cannot be told apart from a stored 0.
     */
    public static long getUserID() {
        return prefs.getLong("userID", 0);
    }

    public static void setUserID(long userID) {
        prefs.edit().putLong("userID", userID).commit();
    }

    public static int getHasModifiedSex() {
        return prefs.getInt("hasModifiedSex", 0);
    }

    public static void setHasModifiedSex(int mode) {
        prefs.edit().putInt("hasModifiedSex", mode).commit();
    }

    public static int getSex() {
        return prefs.getInt("sex", 0);
    }

    public static void setSex(int sex) {
        prefs.edit().putInt("sex", sex).commit();
    }

    public static int getHasModifiedBirthday() {
        return prefs.getInt("hasModifiedBirthday", 0);
    }

    public static void setHasModifiedBirthday(int mode) {
        prefs.edit().putInt("hasModifiedBirthday", mode).commit();
    }

    public static String getBirthday() {
        return prefs.getString("birthday", "1997-07-01");
    }

    public static void setBirthday(String birthday) {
        prefs.edit().putString("birthday", birthday).commit();
    }

    public static int getLogoffMode() {
        return prefs.getInt("logoffMode", 0);
    }

    public static void setLogoffMode(int type) {
        prefs.edit().putInt("logoffMode", type).commit();
    }

    public static String getLogoffDateTime() {
        // Gives an empty string, not null, when nothing is stored.
        return prefs.getString("logoffDateTime", "");
    }

    public static void setLogoffDateTime(String datetime) {
        prefs.edit().putString("logoffDateTime", datetime).commit();
    }

    public static String getUpdateRemindDateTime() {
        return prefs.getString("updateRemindDateTime", "");
    }

    public static void setUpdateRemindDateTime(String date) {
        prefs.edit().putString("updateRemindDateTime", date).commit();
    }

    public static boolean getHasAgreedProtocolState() {
        return prefs.getBoolean("hasAgreedProtocol", false);
    }

    public static void setHasAgreedProtocolState(boolean state) {
        prefs.edit().putBoolean("hasAgreedProtocol", state).commit();
    }

    public static int getDivisionMode() {
        return prefs.getInt("divisionMode", 0);
    }

    public static void setDivisionMode(int mode) {
        prefs.edit().putInt("divisionMode", mode).commit();
    }

    public static int getPushMode() {
        return prefs.getInt("pushMode", 0);
    }

    public static void setPushMode(int mode) {
        prefs.edit().putInt("pushMode", mode).commit();
    }

    public static int getContentCharSize() {
        return prefs.getInt("contentCharSize", 18);
    }

    public static void setContentCharSize(int size) {
        prefs.edit().putInt("contentCharSize", size).commit();
    }

    public static List<BootUpImageBean> getListForBootUpImage() {
        // Starts as an empty list, so a failed conversion returns an empty list rather than null.
        List<BootUpImageBean> arrForBootUpImage = new ArrayList<>();
        String jsonString = prefs.getString("listForBootUpImage", "");
        try {
            // The generic cast is unchecked at runtime, so element types are not verified here; a
            // wrong element type only fails where an element is used.
            arrForBootUpImage = (List<BootUpImageBean>) AppUtil.String2SceneList(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrForBootUpImage;
    }

    public static void setListForBootUpImage(List<BootUpImageBean> list) {
        String jsonString = null;
        try {
            // If conversion throws, jsonString stays null, and putString with null removes the
            // key, so a later read falls back to the empty-string default.
            jsonString = AppUtil.SceneList2String(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs.edit().putString("listForBootUpImage", jsonString).commit();
    }

    public static List<Integer> getListForRecommendArticle() {
        List<Integer> list = new ArrayList<>();
        String jsonString = prefs.getString("listForRecommendArticle", "");
        try {
            // Same flow as the boot-up image list: a conversion failure leaves the empty list in
            // place.
            list = (List<Integer>) AppUtil.String2SceneList(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void setListForRecommendArticle(List<Integer> list) {
        String jsonString = null;
        try {
            jsonString = AppUtil.SceneList2String(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs.edit().putString("listForRecommendArticle", jsonString).commit();
    }

}
