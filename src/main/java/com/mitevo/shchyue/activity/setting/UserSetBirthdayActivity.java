/*
 * Shows the user's stored birthday together with a greeting line built from it, lets the user pick
 * a new date in a popup window, and sends the chosen date to the server once confirmed. The
 * current birthday, sex and a "has modified" flag are read from preferences in onCreate. The date
 * picker only changes the in-memory userBirthday and the displayed text. The header button starts
 * a confirm dialog, then the Retrofit upload. When the server answers with code 0, the flag and
 * the date are written back to preferences and the screen locks against further edits.
 */
package com.mitevo.shchyue.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.bean.CommonResponseBean;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.network.AppHTTPServive;
import com.mitevo.shchyue.util.Constants;
import com.mitevo.shchyue.util.DoSomething;
import com.mitevo.shchyue.util.UserFunction;
import com.mitevo.shchyue.view.datepicker.TimePickerView;
import com.mitevo.shchyue.view.datepicker.TimeSelectorWindow;
import com.mitevo.shchyue.view.navigation.HeadWithButtonNavigation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserSetBirthdayActivity extends Activity implements View.OnClickListener,TimePickerView.PickerListener{

    private HeadWithButtonNavigation headWithButtonNavigation;
    private TextView contentView;
    private String userBirthday;
    private TextView infoView;
    private int sexValue;
    private View frameView;
    private TextView tipText;
    private long newBirth;

    private int hasModifiedBirthday;
    /**
     * Cutoff day for each zero-based month: a day below the cutoff keeps that month's name, and
     * any other day moves on to the next name. constellationArr has thirteen entries, so that
     * month + 1 stays in range for December (index 11).
     */
    private static final int[] dayArr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] constellationArr = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * Expects a zero-based month, as Calendar.MONTH gives. For example, month 0 and day 15 gives
     * constellationArr[0] because 15 < 20, while month 0 and day 25 gives constellationArr[1].
     */
    public static String getConstellation(int month, int day) {
        return day < dayArr[month] ? constellationArr[month] : constellationArr[month + 1];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_birthday);
        frameView  = findViewById(R.id.modify_birth_frame);
        headWithButtonNavigation = findViewById(R.id.headWithButtonNavigation);
        headWithButtonNavigation.setTitle("生日");
        headWithButtonNavigation.setButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBirthdayInfo();
            }
        });

        infoView = findViewById(R.id.modify_birth_info);
        contentView = findViewById(R.id.modify_birth_content);
        contentView.setOnClickListener(this);
        tipText = findViewById(R.id.tipText);


        // A value of 1 marks the birthday as already changed once; every other value allows one
        // change.
        hasModifiedBirthday = PreferencesDataManager.getHasModifiedBirthday();

        userBirthday = PreferencesDataManager.getBirthday();
        sexValue = PreferencesDataManager.getSex();
        // Fills the greeting and date views before setControl decides whether the save button is
        // shown.
        updateInfo(userBirthday,sexValue);

        setControl(hasModifiedBirthday == 1);
    }
    private void setControl(boolean isModifedBirthday){
        if(isModifedBirthday){
            headWithButtonNavigation.setButtonShow(false);
            tipText.setText("您已经修改过生日信息，无法再修改了！");
        }
        else{
            headWithButtonNavigation.setButtonShow(true);
            tipText.setText("生日是重要信息只可以更改一次哦！请谨慎。");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.modify_birth_content:
                // Once the birthday is locked, tapping the date opens no picker.
                if(hasModifiedBirthday == 1){
                    return;
                }

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // If the stored birthday cannot be parsed as yyyy-MM-dd, date stays null and
                    // the picker is not opened.
                    date = simpleDateFormat.parse(userBirthday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date == null){
                    return;
                }
                calendar.setTime(date);
                TimeSelectorWindow timeSelectorWindow = new TimeSelectorWindow(this);
                // Calendar.MONTH is zero-based and is passed on unchanged. Hour and minute come
                // from a date parsed without a time part, so both are 0.
                timeSelectorWindow.init(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                        calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
                timeSelectorWindow.setPickerListener(this);
                timeSelectorWindow.show(frameView);
                break;
        }
    }

    /**
     * Refuses when the one allowed change is already used. Otherwise the upload runs only if the
     * user confirms the dialog, and it sends whatever userBirthday currently holds, even if no new
     * date was picked.
     */
    private void saveBirthdayInfo(){
        if(hasModifiedBirthday == 1){
            Toast.makeText(this,"您已经修改过生日信息，无法再修改了！",Toast.LENGTH_LONG).show();
            return;
        }
        UserFunction.showTwoChoicesDialog(this, "确定将修改年龄？年龄仅能修改一次哟!",
                new DoSomething() {
                    @Override
                    public void doFunc() {
                        // save to server
                        reportBirthdayToServer();
                    }
                }, null);

    }

    /**
     * Builds a Retrofit client on each call and enqueues the request, so the callbacks run later,
     * after this method has returned.
     */
    private void reportBirthdayToServer(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.server_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppHTTPServive appHTTPServive = retrofit.create(AppHTTPServive.class);
        Call<CommonResponseBean> call = appHTTPServive.updateBirthday(
                PreferencesDataManager.getUserID(), userBirthday);
        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {

                CommonResponseBean commonResponseBean = response.body();
                // An empty response body leaves the state unchanged and shows no message.
                if(commonResponseBean == null)
                    return;
                // Only code 0 uses up the single change: the field, the preference flag and the
                // stored birthday are updated, and the controls are locked.
                if(commonResponseBean.getCode() == 0){
                    hasModifiedBirthday = 1;
                    PreferencesDataManager.setHasModifiedBirthday(1);
                    PreferencesDataManager.setBirthday(userBirthday);
                    setControl(true);
                }
                // The server's message is shown for success and for non-zero codes alike.
                Toast.makeText(UserSetBirthdayActivity.this,commonResponseBean.getMsg(),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                // A network or conversion failure changes no state, so the user can try again.
                Toast.makeText(UserSetBirthdayActivity.this,"设置生日失败，请检查网络！",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the yyyy-MM-dd string, fills the greeting with age, constellation and sex, and shows
     * the raw string. On a parse failure it returns without touching either view.
     */
    private void updateInfo(String birthday,int sex){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date == null)
            return;
        // The current year must be read before setTime replaces this calendar's value with the
        // birthday.
        Calendar calendarNow = Calendar.getInstance();
        int currentYear = calendarNow.get(Calendar.YEAR);
        calendarNow.setTime(date);
        int userYear = calendarNow.get(Calendar.YEAR);
        String constellation = getConstellation(
                calendarNow.get(Calendar.MONTH),
                calendarNow.get(Calendar.DAY_OF_MONTH));
        // Sex 0 maps to "boy" and any other value maps to "girl".
        String sexName = sex == 0?"boy":"girl";
        // Age is the difference of the calendar years only. A birth year ten before the current
        // one shows 10, whether or not this year's birthday has passed.
        String infoStr = String.format("你好呀,%d岁的%s%s",currentYear-userYear,
                constellation,sexName);
        infoView.setText(infoStr);
        contentView.setText(birthday);
    }

    @Override
    public void onGetCurrent(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        // Month goes into Calendar.MONTH unchanged, so it must be zero-based like the value given
        // to the picker's init.
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = simpleDateFormat.format(calendar.getTime());
        // Replaces the date that saveBirthdayInfo will send.
        userBirthday = strDate;
        updateInfo(strDate,PreferencesDataManager.getSex());
    }
}
