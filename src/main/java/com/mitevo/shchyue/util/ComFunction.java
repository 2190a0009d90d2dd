/*
 * Stateless static helpers. The input checks for phone number, password and verification code
 * return 0 for valid, -1 for a bad length and -2 for bad characters. Other helpers convert between
 * Date and the yyyy-MM-dd HH:mm:ss text form, or build the app's database directory and file
 * paths. Each date helper creates its own SimpleDateFormat, so no formatter is shared between
 * threads.
 */
package com.mitevo.shchyue.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
常用功能集合
 */
public class ComFunction
{
    /*判断手机号是否有效
    参数1：手机号
    返回：0是合法，-2是非法，-1长度非法
     */
    public static int JudgeMobileNumberValid(String mobile){
        int ret = 0;
        final int verify_mobile_length = 11;
        // Example: 12345678901 passes the length, leading-1 and digit checks and returns 0; any
        // 10- or 12-character input returns -1 before its characters are looked at.
        if(mobile.length() != verify_mobile_length)
            return -1;      //长度不合法
        else{
            char[] mobileArray = mobile.toCharArray();
            if(mobileArray[0] != '1')
                return -2;  //手机号不是1打头，肯定不合法
            for(int i=0;i<verify_mobile_length;i++) {
                char mobileChar = mobileArray[i];
                if(mobileChar < '0' || mobileChar > '9') {
                    ret = -2;
                    break;
                }
            }
        }
        return ret;
    }

    /*判断密码是否有效
    参数1：密码
    返回：0是合法，-2是非法，-1长度非法
     */
    public static int JudgePasswordValid(String password){
        int ret = 0;
        final int verify_password_length = 6;   //6位
        final int verify_password_max_length = 14;   //14位
        // Allowed: 6 to 14 ASCII letters or digits. Example: abc12 gives -1 (5 chars), and abc_123
        // gives -2 at the underscore.
        if(password.length() < verify_password_length || password.length() > verify_password_max_length)
            return -1;      //长度不合法
        else{
            char[] mobileArray = password.toCharArray();
            for (int i=0;i<mobileArray.length;i++) {
                char mobileChar = mobileArray[i];
                if (mobileChar >= 'a' && mobileChar <= 'z')    //小写字母合法
                    continue;
                if (mobileChar >= 'A' && mobileChar <= 'Z')    //大写字母合法
                    continue;
                if (mobileChar >= '0' && mobileChar <= '9')    //数字合法
                    continue;
                ret = -2;
                break;
            }
        }
        return ret;
    }

    /*判断验证码是否有效
    参数1：验证码
    返回：0是合法，-2是非法，-1长度非法
     */
    public static int JudgeVerifyCodeValid(String verifyCode){
        int ret = 0;
        final int verify_verifyCode_length = 6;   //6位
        final int verify_verifyCode_max_length = 14;   //14位
        // Same 6-to-14 length window as passwords, but digits only.
        if(verifyCode.length() < verify_verifyCode_length || verifyCode.length() > verify_verifyCode_max_length)
            return -1;      //长度不合法
        else{
            char[] mobileArray = verifyCode.toCharArray();
            for (int i=0;i<mobileArray.length;i++) {
                char mobileChar = mobileArray[i];
                if (mobileChar < '0' || mobileChar > '9') {
                    ret = -2;
                    break;
                }
            }
        }
        return ret;
    }

    //返回一个date类,传入2017-01-11 15:00:00类似格式的字符串
    public static Date ConvertStrToDate(String strDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertDate = null;
        try{
            // On a parse error the stack trace is printed and null is returned.
            convertDate = sdf.parse(strDate);
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return convertDate;
    }

    //返回一个date所转化的字符串
    public static String ConvertDateToStr(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdf.format(date);
        return str;
    }

    //获取当前时间
    public static Date getCurDateObj() {
        Date curDate = new Date();
        return curDate;
    }
    public static String getCurDateStr() {
        Date curDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdf.format(curDate);
        return str;
    }

    //计算两个时间相差的秒数，解析失败时返回-1
    public static long subSecondDate(String startDate, String endDate){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsePreDate = null;
        Date parseEndDate = null;
        int status = 0;
        try
        {
            parsePreDate = dateFormat.parse(startDate);
            parseEndDate = dateFormat.parse(endDate);
        }
        catch (java.text.ParseException e)
        {
            e.printStackTrace();
            status = -1;
        }
        int delSecond = status;
        if(status >= 0) {
            long diff = parseEndDate.getTime() - parsePreDate.getTime();
            // Example: a start of 15:00:00 and an end of 15:01:30 on the same day differ by 90000
            // ms, returned as 90; an end before the start gives a negative value.
            delSecond = (int)(diff/1000);
        }
        return delSecond;
    }

    //获取允许写入数据库文件的目录
    public static String getDatabaseFileDir(Context context) {
        // Built from the package name rather than asked from the platform; getDatabaseFilePath
        // uses the same format, so the file path always sits in this directory.
        String packageName = context.getApplicationInfo().packageName;
        String fmt = "/data/data/%s/database";
        String databaseFileDir = String.format(fmt, packageName);
        return databaseFileDir;
    }

    //获取允许写入数据库的文件
    public static String getDatabaseFilePath(Context context, String file) {
        String packageName = context.getApplicationInfo().packageName;
        String fmt = "/data/data/%s/database";
        String databaseFileDir = String.format(fmt, packageName);
        String databaseFilePath = databaseFileDir + "/" + file;
        return databaseFilePath;
    }
}
