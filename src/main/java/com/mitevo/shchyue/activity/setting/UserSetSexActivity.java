/*
 * Lets the user choose a sex value and send it to the server, which can be done only once.
 * onCreate loads the stored value and the has-modified flag from PreferencesDataManager. Item taps
 * move selectingSexValue, while resultSexValue keeps the saved value. The header button is enabled
 * only while nothing has been set yet and the two values differ. Pressing it asks for
 * confirmation; then reportSexToServer posts the value and, on a reply with code 0, writes both
 * preferences and sets hasSetSex to 1, which blocks any further taps.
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
import com.mitevo.shchyue.view.common.CheckMarkItem;
import com.mitevo.shchyue.view.navigation.HeadWithButtonNavigation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserSetSexActivity extends Activity implements View.OnClickListener{

    private HeadWithButtonNavigation headWithButtonNavigation;
    private CheckMarkItem item_male, item_female;
    private TextView canModifySexTip;

    private int hasSetSex; // 0:未设置, 1:设置了
    /**
     * Holds the value last loaded or confirmed by the server, and is compared with
     * selectingSexValue to decide whether the save button is enabled.
     */
    private int resultSexValue; // 0:男, 1:女
    private int selectingSexValue; // 0:男, 1:女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_sex);

        hasSetSex = PreferencesDataManager.getHasModifiedSex();
        // Both start equal, so the save button stays off until the user picks the other item.
        resultSexValue = selectingSexValue = PreferencesDataManager.getSex();

        headWithButtonNavigation = findViewById(R.id.head_navigation);
        item_male = findViewById(R.id.item_male);
        item_female = findViewById(R.id.item_female);
        canModifySexTip = findViewById(R.id.canModifySexTip);

        headWithButtonNavigation.setTitle("性别");
        headWithButtonNavigation.setButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSexSettings();
            }
        });

        item_male.setText("男");
        item_female.setText("女");
        item_male.setOnClickListener(this);
        item_female.setOnClickListener(this);

        setNotItemControl(hasSetSex);
        setSexItemControls(resultSexValue);
        headWithButtonNavigation.setButtonEnabled(false);
    }

    private void setNotItemControl(int hasSet) {
        if(hasSet == 0) {
            canModifySexTip.setText("性别只能修改一次，请慎重！");
        } else {
            canModifySexTip.setText("您已经设置过性别，无法再次设置！");
        }
        // For example, hasSet 0 with result 0 and selecting 1 enables the button, while hasSet 1
        // disables it whatever the selection is.
        headWithButtonNavigation.setButtonEnabled(hasSet == 0 && resultSexValue != selectingSexValue);
    }

    private void setSexItemControls(int selecting) {
        // Values other than 0 or 1 leave both checks as they were, but they are still stored as
        // the pending selection.
        switch(selecting) {
            case 0:
                item_male.setChecked(true);
                item_female.setChecked(false);
                break;
            case 1:
                item_male.setChecked(false);
                item_female.setChecked(true);
                break;
        }
        selectingSexValue = selecting;
        headWithButtonNavigation.setButtonEnabled(hasSetSex == 0 && resultSexValue != selectingSexValue);
    }

    private void saveSexSettings() {
        // Even if this is reached after the change, it only shows a toast and sends nothing.
        if(hasSetSex == 1) {
            Toast.makeText(UserSetSexActivity.this,"您已经修改过性别信息，无法再修改了！", Toast.LENGTH_LONG).show();
        } else {
            // reportSexToServer runs only from the confirming choice of this dialog.
            UserFunction.showTwoChoicesDialog(UserSetSexActivity.this, "确定将修改性别？性别仅能修改一次哟!", new DoSomething() {
                @Override
                public void doFunc() {
                    reportSexToServer();
                }
            }, null);
        }
    }

    private void reportSexToServer() {
        // Reads the value from the male item's check state: checked gives 0, anything else gives
        // 1.
        final int sexValue = item_male.getChecked() ? 0 : 1;

        // A new Retrofit client is built for each request, and enqueue sends it asynchronously
        // with the reply delivered to the callbacks below.
        new Retrofit.Builder().baseUrl(Constants.server_url).addConverterFactory(GsonConverterFactory.create()).build()
                .create(AppHTTPServive.class)
                .updateSexValue(PreferencesDataManager.getUserID(), sexValue)
                .enqueue(new Callback<CommonResponseBean>() {
                    @Override
                    public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                        CommonResponseBean bean = response.body();
                        // A null body, which Retrofit gives for non-2xx responses, goes to the
                        // error branch along with any nonzero code.
                        if(bean != null && bean.getCode() == 0) {
                            // 成功
                            PreferencesDataManager.setHasModifiedSex(1);
                            PreferencesDataManager.setSex(sexValue);
                            resultSexValue = sexValue;
                            // The fields are updated before the two UI calls so that both see
                            // hasSetSex 1 and leave the button disabled.
                            hasSetSex = 1;
                            setNotItemControl(1);
                            setSexItemControls(sexValue);
                        } else {
                            String desc = "设置失败";
                            // When a body exists, the server's message replaces the default text.
                            if(bean != null) desc = bean.getMsg();
                            Toast.makeText(UserSetSexActivity.this, desc, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                        Toast.makeText(UserSetSexActivity.this, "设置性别失败，请检查网络！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_male:
                // Taps are ignored once a value has been set, so the checks stay on the saved
                // value.
                if(hasSetSex == 0) {
                    setSexItemControls(0);
                }
                break;
            case R.id.item_female:
                if(hasSetSex == 0) {
                    setSexItemControls(1);
                }
                break;
        }
    }
}
