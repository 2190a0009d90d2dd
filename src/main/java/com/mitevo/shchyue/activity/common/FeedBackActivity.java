/*
 * Checks a feedback title and body typed by the user. When both pass, it sends them to the server
 * through a Retrofit service, together with the stored user id and the app version name. The
 * checks run in a fixed order, and only the first failure is shown, as a toast. The request is
 * queued asynchronously and its outcome is also reported by toast. A missing body or a negative
 * code counts as failure, anything else as success, and a failed call shows a network message.
 */
package com.mitevo.shchyue.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.bean.CommonResponseBean;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.network.AppHTTPServive;
import com.mitevo.shchyue.util.AppUtil;
import com.mitevo.shchyue.util.Constants;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
    反馈建议界面
 */
public class FeedBackActivity extends Activity {
    private EditText feed_back_title;
    private EditText feed_back_content;
    private Button button_submit;
    private HeadCommonNavigation headCommonNavigation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        feed_back_title = findViewById(R.id.feed_back_title);
        feed_back_content = findViewById(R.id.feed_back_content);
        button_submit = findViewById(R.id.button_submit);
        headCommonNavigation = findViewById(R.id.head_navigation);
        headCommonNavigation.setTitle("反馈建议");
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = feed_back_title.getText().toString();
                String content = feed_back_content.getText().toString();
                // True while validation has failed; text then holds the message to show.
                boolean invalid = true;
                String text = "";

                // Both fields must be 3 to 19 characters long, and the title is checked first: a
                // 2-character title hits the too-short branch, a 20-character one the too-long
                // branch.
                if(title.length() == 0){
                    invalid = true;
                    text = "反馈标题不能为空";
                }else if(title.length() <= 2){
                    text = "反馈标题不能太短";
                }else if(title.length() >=20){
                    text = "反馈标题不能太长";
                }else if(content.length() == 0){
                    text = "反馈内容不能为空";
                }else if(content.length()<=2){
                    text = "反馈内容不能太短";
                }else if(content.length() >= 20){
                    text = "反馈内容不能太长";
                }else {
                    // Only reached when every check passes; all other branches leave invalid at
                    // its initial true.
                    invalid = false;
                }

                // Each valid submit builds a new Retrofit instance pointed at
                // Constants.server_url, with Gson decoding the reply into CommonResponseBean.
                if(!invalid){
                    //发请求将内容反馈给后台
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Constants.server_url)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    AppHTTPServive appHTTPServive = retrofit.create(AppHTTPServive.class);
                    Call<CommonResponseBean> call = appHTTPServive.submitFeedback(PreferencesDataManager.getUserID(),
                            title,content,1, AppUtil.getAppVersionName(FeedBackActivity.this));
                    // enqueue runs the request in the background, and on Android Retrofit delivers
                    // these callbacks on the main thread, so the toasts can be shown directly.
                    call.enqueue(new Callback<CommonResponseBean>() {
                        @Override
                        public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                            CommonResponseBean commonResponseBean = response.body();
                            // body() is null for non-success HTTP responses or an empty reply; the
                            // message suffix is then empty.
                            if(commonResponseBean == null || commonResponseBean.getCode() < 0){
                                Toast.makeText(FeedBackActivity.this,"反馈建议失败："+(commonResponseBean == null ? "" : commonResponseBean.getMsg()), Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(FeedBackActivity.this,"反馈建议成功", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                            Toast.makeText(FeedBackActivity.this,"反馈建议失败，请检查网络", Toast.LENGTH_LONG).show();

                        }
                    });


                }else {
                    // Shows the message from the first check that failed.
                    Toast.makeText(FeedBackActivity.this, text, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
