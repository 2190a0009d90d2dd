/*
 * A vertical stack of a DatePicker and a 确定 button. init sets the shown date and stores an hour
 * and minute that are never displayed. setPickerListener makes the button report the picker's
 * current date together with those stored values.
 */
package com.mitevo.shchyue.view.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

//日期选择控件：日期选择器和确定按钮，确定时报告所选日期
public class TimePickerView extends LinearLayout {

    public interface PickerListener {
        //month从0开始，与Calendar.MONTH相同
        void onGetCurrent(int year, int month, int day, int hour, int minute);
    }

    private DatePicker datePicker;
    private Button confirmButton;
    /**
     * Never edited on screen: they start at 0 and change only through init, so init(…, 8, 30)
     * makes every confirm report 8 and 30.
     */
    private int hour;
    private int minute;

    public TimePickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        datePicker = new DatePicker(context);
        addView(datePicker);
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        addView(confirmButton);
    }

    public void init(int year, int month, int day, int hour, int minute) {
        datePicker.updateDate(year, month, day);
        this.hour = hour;
        this.minute = minute;
    }

    public void setPickerListener(final PickerListener listener) {
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGetCurrent(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute);
            }
        });
    }
}
