/*
 * Lets the user choose one of three text division modes, numbered 0 to 2, each shown as a
 * check-mark row. The saved mode (resultDivisionMode) and the on-screen choice
 * (selectingDivisionMode) are tracked apart. The header button is enabled only while they differ.
 * Confirming the change sends the chosen mode to the server, and only a response with code 0
 * stores it in preferences and makes it the saved mode.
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserSetDivisionModeActivity extends Activity implements View.OnClickListener {

    private HeadWithButtonNavigation headWithButtonNavigation;
    private CheckMarkItem item_divide_article;
    private CheckMarkItem item_divide_long_sentence;
    private CheckMarkItem item_divide_short_sentence;

    private CheckMarkItem item_divide_default_mode;

    /**
     * The mode last confirmed by the server or loaded from preferences.
     */
    private int resultDivisionMode;
    /**
     * The mode currently checked on screen, which may not be saved yet.
     */
    private int selectingDivisionMode;

    /**
     * Maps each mode number to its row, so that setDivisionModeControls can check exactly one row.
     */
    private Map<Integer,CheckMarkItem> mapForAllDivide;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_division_mode);

        mapForAllDivide = new HashMap<>();


        // Both start from the stored mode, so the screen opens with no pending change.
        resultDivisionMode = PreferencesDataManager.getDivisionMode();
        selectingDivisionMode = PreferencesDataManager.getDivisionMode();

        headWithButtonNavigation = findViewById(R.id.head_navigation);
        item_divide_article = findViewById(R.id.item_divide_article);
        item_divide_long_sentence = findViewById(R.id.item_divide_long_sentence);
        item_divide_short_sentence = findViewById(R.id.item_divide_short_sentence);

        item_divide_article.setText("段落分割");
        item_divide_long_sentence.setText("长句分割");
        item_divide_short_sentence.setText("短句分割");

        item_divide_article.setOnClickListener(this);
        item_divide_long_sentence.setOnClickListener(this);
        item_divide_short_sentence.setOnClickListener(this);

        headWithButtonNavigation.setTitle("分割方式");
        headWithButtonNavigation.setButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pending change the button click does nothing. Otherwise the request is
                // sent only after the user confirms the dialog.
                if(resultDivisionMode == selectingDivisionMode);
                else{
                    UserFunction.showTwoChoicesDialog(UserSetDivisionModeActivity.this,
                            "分割方式修改", "您确定要修改切割方式吗？",
                            new DoSomething() {
                                @Override
                                public void doFunc() {
                                    saveDivisionMode(selectingDivisionMode);
                                }
                            }, null
                            );
                }
            }
        });

        // These keys are the mode values sent to the server and compared with the stored mode.
        mapForAllDivide.put(0,item_divide_article);
        mapForAllDivide.put(1,item_divide_long_sentence);
        mapForAllDivide.put(2,item_divide_short_sentence);

        // Checks the stored mode's row. Because both modes are equal at this point, the button
        // ends up disabled anyway, and the next line sets that state explicitly.
        setDivisionModeControls(resultDivisionMode);
        headWithButtonNavigation.setButtonEnabled(false);

    }

    /**
     * Builds a Retrofit client per call and posts the chosen mode asynchronously. The callbacks
     * update the fields on completion.
     */
    private void saveDivisionMode(int value){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.server_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppHTTPServive appHTTPServive = retrofit.create(AppHTTPServive.class);
        Call<CommonResponseBean> call = appHTTPServive.updateTextDivisionValue(
                PreferencesDataManager.getUserID(), value);
        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                CommonResponseBean commonResponseBean = response.body();
                // A missing body or a non-zero code counts as failure. The server's message is
                // shown when a body exists, otherwise a generic text. The selection stays as it is
                // and the button stays enabled, so the user can retry.
                if(commonResponseBean == null || commonResponseBean.getCode() != 0){
                    String postInfo = "设置分割方式失败";
                    if(commonResponseBean != null){
                        postInfo = commonResponseBean.getMsg();
                    }
                    Toast.makeText(UserSetDivisionModeActivity.this,postInfo, Toast.LENGTH_LONG).show();
                }
                else{
                    // On success the saved mode catches up with the selection, so the button is
                    // disabled until another row is picked.
                    resultDivisionMode = value;
                    PreferencesDataManager.setDivisionMode(value);
                    headWithButtonNavigation.setButtonEnabled(false);
                }
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {

                // A network failure leaves both modes unchanged.
                Toast.makeText(UserSetDivisionModeActivity.this,
                        "设置分割方式失败，请检查网络！", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each row's id maps to the same number used as its key in mapForAllDivide.
        switch (v.getId()){
            case R.id.item_divide_article:
                setDivisionModeControls(0);
                break;
            case R.id.item_divide_long_sentence:
                setDivisionModeControls(1);
                break;
            case R.id.item_divide_short_sentence:
                setDivisionModeControls(2);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the row whose key equals mode and unchecks the others. It records mode as the pending
     * selection, then enables the button only if that selection differs from the saved mode.
     */
    private void setDivisionModeControls(int mode){
        Iterator<Map.Entry<Integer,CheckMarkItem>> iterator = mapForAllDivide.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer,CheckMarkItem> theEntry = iterator.next();
            // The Integer key is unboxed, because mode is an int, so this compares values rather
            // than references.
            if(theEntry.getKey() == mode){
                theEntry.getValue().setChecked(true);
            }
            else{
                theEntry.getValue().setChecked(false);
            }
        }

        selectingDivisionMode = mode;
        headWithButtonNavigation.setButtonEnabled(!(selectingDivisionMode == resultDivisionMode));
    }
}
