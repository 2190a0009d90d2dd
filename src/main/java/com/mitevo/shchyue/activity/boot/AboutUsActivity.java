/*
 * Shows the app's about page: a title bar, the product name followed by the installed version
 * name, and three rows that open the user agreement, the privacy policy and the feedback screen.
 * onCreate wires the rows to this activity's onClick, which routes by view id. Feedback opens only
 * when the static login flag in PreferencesDataManager is set.
 */
package com.mitevo.shchyue.activity.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.activity.common.FeedBackActivity;
import com.mitevo.shchyue.activity.user.UserAgreementActivity;
import com.mitevo.shchyue.activity.user.UserLoginActivity;
import com.mitevo.shchyue.activity.user.UserPrivacyActivity;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.util.AppUtil;
import com.mitevo.shchyue.util.DoSomething;
import com.mitevo.shchyue.util.UserFunction;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

/**关于我们*/
public class AboutUsActivity extends Activity implements View.OnClickListener{
    /**用于打印输出定位数据*/
    private static final String TAG = "wgh";
    /**标题*/
    private HeadCommonNavigation headCommonNavigation;
    /**产品名称*/
    private TextView product_name;
    /**用户反馈*/
    private LinearLayout item_for_feed_back;
    /**用户使用协议*/
    private LinearLayout item_for_service;
    /**用户隐私政策*/
    private LinearLayout item_for_secret;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        headCommonNavigation=findViewById(R.id.head_navigation);
        headCommonNavigation.setTitle("关于我们");
        product_name = findViewById(R.id.product_name);
        // The version name comes from the installed package, so the label follows whatever build
        // is running; it is joined after the fixed product name with one space.
        String versionName = AppUtil.getAppVersionName(this);
        String productNameAndVersion="霜晨月 "+versionName;
        product_name.setText(productNameAndVersion);
        /**用户使用协议*/
        item_for_service=findViewById(R.id.item_for_service);
        item_for_service.setOnClickListener(this);
        /**用户隐私政策*/
        item_for_secret=findViewById(R.id.item_for_secret);
        item_for_secret.setOnClickListener(this);
        /**用户反馈*/
        item_for_feed_back=findViewById(R.id.item_for_feed_back);
        item_for_feed_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one screen; an id not listed falls through the switch and does
        // nothing.
        switch(v.getId()){
            case R.id.item_for_feed_back:
                // hasLogined is a static flag read at click time, so a login finished elsewhere
                // takes effect on the next tap without reopening this page.
                if(PreferencesDataManager.hasLogined){
                    Intent intent=new Intent();
                    intent.setClass(AboutUsActivity.this, FeedBackActivity.class);
                    startActivity(intent);
                }else{
                    /**提示用户必须先登录才能反馈意见 */
                    UserFunction.showTwoChoicesDialog(this, "您尚未登录，请先登录!", new DoSomething() {
                        @Override
                        public void doFunc() {
                            // The confirm action only opens the login screen, so after logging in
                            // the user has to tap feedback again; the null last argument gives the
                            // other choice no action of its own.
                            Intent intent=new Intent();
                            intent.setClass(AboutUsActivity.this, UserLoginActivity.class);
                            startActivity(intent);
                        }

                    },null);
                }
                break;
            case R.id.item_for_service:
                // The agreement and privacy screens open with no extras and need no login.
                Intent agreementIntent=new Intent();
                agreementIntent.setClass(AboutUsActivity.this, UserAgreementActivity.class);
                startActivity(agreementIntent);
                break;
            case R.id.item_for_secret:
                Intent privacyIntent=new Intent();
                privacyIntent.setClass(AboutUsActivity.this, UserPrivacyActivity.class);
                startActivity(privacyIntent);
                break;
        }
    }
}
