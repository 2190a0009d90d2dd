/*
 * Lets the user pick one of three text alignments and save it on the server. The value loaded from
 * PreferencesDataManager starts as both the saved value and the pending one. Each item tap calls
 * setUIAccordAlignment, which checks the matching item and enables the header button only when the
 * pending value differs from the saved one. Pressing the button asks for confirmation; then
 * saveTextAlignment posts the value and, on a reply with code 0, stores it as the new saved value
 * both here and in preferences.
 */
package com.mitevo.shchyue.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.bean.CommonResponseBean;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.network.AppHTTPServive;
import com.mitevo.shchyue.util.Constants;
import com.mitevo.shchyue.util.DoSomething;
import com.mitevo.shchyue.util.UserFunction;
import com.mitevo.shchyue.view.common.CheckMarkItem;
import com.mitevo.shchyue.view.navigation.HeadWithButtonNavigation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserSetTextAlignmentActivity extends Activity implements View.OnClickListener {

    private HeadWithButtonNavigation headWithButtonNavigation;
    private CheckMarkItem item_align_left, item_align_mid, item_align_right;
    /**
     * Holds the alignment last loaded or confirmed by the server.
     */
    private int resultAlignment;
    /**
     * Holds the alignment currently checked on screen, which is sent when the user confirms.
     */
    private int selectingAlignment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_text_alignment);

        resultAlignment = selectingAlignment = PreferencesDataManager.getTextAlignment();

        headWithButtonNavigation = findViewById(R.id.head_navigation);
        headWithButtonNavigation.setTitle("对齐方式");
        headWithButtonNavigation.setButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the button with no change does nothing, and no dialog is shown.
                if(resultAlignment != selectingAlignment) {
                    UserFunction.showTwoChoicesDialog(UserSetTextAlignmentActivity.this, "对齐方式", "你确定要修改对齐方式？", new DoSomething() {
                        @Override
                        public void doFunc() {
                            // Reads the pending field when the user confirms, not when the button
                            // was pressed.
                            saveTextAlignment(selectingAlignment);
                        }
                    }, null);
                }
            }
        });

        item_align_left = findViewById(R.id.item_align_left);
        item_align_mid = findViewById(R.id.item_align_mid);
        item_align_right = findViewById(R.id.item_align_right);

        item_align_left.setText("左对齐");
        item_align_left.setOnClickListener(this);

        item_align_mid.setText("居中");
        item_align_mid.setOnClickListener(this);

        item_align_right.setText("右对齐");
        item_align_right.setOnClickListener(this);

        setUIAccordAlignment(resultAlignment);
        headWithButtonNavigation.setButtonEnabled(false);
    }

    /**
     * Maps 0 to left, 1 to center and 2 to right; any other value leaves the checks untouched but
     * is still stored as pending.
     */
    private void setUIAccordAlignment(int align) {
        switch (align) {
            case 0:
                item_align_left.setChecked(true);
                item_align_mid.setChecked(false);
                item_align_right.setChecked(false);
                break;
            case 1:
                item_align_left.setChecked(false);
                item_align_mid.setChecked(true);
                item_align_right.setChecked(false);
                break;
            case 2:
                item_align_left.setChecked(false);
                item_align_mid.setChecked(false);
                item_align_right.setChecked(true);
                break;
        }
        selectingAlignment = align;
        // For example, with 0 saved, tapping right gives 2 and enables the button, and tapping
        // left again gives 0 and disables it.
        headWithButtonNavigation.setButtonEnabled(selectingAlignment != resultAlignment);
    }

    private void saveTextAlignment(final int alignmentValue) {
        new Retrofit.Builder().baseUrl(Constants.server_url).addConverterFactory(GsonConverterFactory.create()).build()
                .create(AppHTTPServive.class)
                .updateTextAlignmentValue(PreferencesDataManager.getUserID(), alignmentValue)
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                        CommonResponseBean bean = response.body();
                        // The checks already show the new value, so only the saved field, the
                        // preference and the button need updating.
                        if(bean != null && bean.getCode() == 0) {
                            // 设置成功
                            resultAlignment = alignmentValue;
                            PreferencesDataManager.setTextAlignment(alignmentValue);
                            headWithButtonNavigation.setButtonEnabled(false);
                        } else {
                            String desc = "设置失败";
                            if(bean != null) desc = bean.getMsg();
                            // When a body exists, the server's message replaces the default text;
                            // the pending choice stays so the user can retry.
                            Toast.makeText(UserSetTextAlignmentActivity.this, desc, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                        // Runs on network or conversion errors; the selection is kept as it was.
                        Toast.makeText(UserSetTextAlignmentActivity.this, "设置对齐方式失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each tap just changes the pending selection, and there is no limit on how many times it
        // can be changed.
        switch(v.getId()) {
            case R.id.item_align_left:
                setUIAccordAlignment(0);
                break;
            case R.id.item_align_mid:
                setUIAccordAlignment(1);
                break;
            case R.id.item_align_right:
                setUIAccordAlignment(2);
                break;
        }
    }
}
