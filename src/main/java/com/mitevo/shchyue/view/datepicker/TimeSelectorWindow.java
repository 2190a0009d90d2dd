/*
 * Wraps TimePickerView in a full-width popup shown at the bottom of the parent's window.
 * setPickerListener adds a step that closes the popup before passing the chosen values on, so
 * callers never dismiss it themselves.
 */
package com.mitevo.shchyue.view.datepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

//从底部弹出的日期选择窗口，确定后关闭
public class TimeSelectorWindow extends PopupWindow {
    private TimePickerView timePickerView;

    public TimeSelectorWindow(Context context) {
        super(context);
        timePickerView = new TimePickerView(context);
        setContentView(timePickerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives input and Back dismisses it.
        setFocusable(true);
    }

    public void init(int year, int month, int day, int hour, int minute) {
        timePickerView.init(year, month, day, hour, minute);
    }

    public void setPickerListener(final TimePickerView.PickerListener listener) {
        timePickerView.setPickerListener(new TimePickerView.PickerListener() {
            @Override
            public void onGetCurrent(int year, int month, int day, int hour, int minute) {
                // Closed first, so the popup is already gone when the caller's handler runs.
                dismiss();
                listener.onGetCurrent(year, month, day, hour, minute);
            }
        });
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
