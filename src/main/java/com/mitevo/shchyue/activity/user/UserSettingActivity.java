/*
 * Builds the settings list in code. Two parallel arrays pair each row label with the screen it
 * opens, and the loop adds one icon row per pair to setting_list; tapping a row starts that row's
 * own prepared Intent.
 */
package com.mitevo.shchyue.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.activity.setting.UserSetBirthdayActivity;
import com.mitevo.shchyue.activity.setting.UserSetDivisionModeActivity;
import com.mitevo.shchyue.activity.setting.UserSetLogOffActivity;
import com.mitevo.shchyue.activity.setting.UserSetSexActivity;
import com.mitevo.shchyue.activity.setting.UserSetTextAlignmentActivity;
import com.mitevo.shchyue.view.common.SettingWithImageItem;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

/**用户设置：每一行打开一个设置页面*/
public class UserSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        ((HeadCommonNavigation) findViewById(R.id.head_navigation)).setTitle("设置");
        LinearLayout setting_list = findViewById(R.id.setting_list);
        // names and screens are matched by index and must keep the same length and order; the loop
        // is bounded by names, so a shorter screens array would throw. Index 4, 修改密码, opens the
        // password screen that also serves recovery.
        String[] names = {"性别", "生日", "对齐方式", "分割方式", "修改密码", "注销账号"};
        Class[] screens = {UserSetSexActivity.class, UserSetBirthdayActivity.class,
                UserSetTextAlignmentActivity.class, UserSetDivisionModeActivity.class,
                UserForgetPasswordActivity.class, UserSetLogOffActivity.class};
        for (int i = 0; i < names.length; i++) {
            // A fresh final Intent per row, captured by that row's listener, so each row opens its
            // own screen.
            final Intent intent = new Intent(this, screens[i]);
            //修改密码页以修改模式打开，其他页面不读取此项
            intent.putExtra("password_mode", 1);
            SettingWithImageItem item = new SettingWithImageItem(this, null);
            item.setContent(names[i]);
            item.setImage(R.mipmap.setting);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(intent);
                }
            });
            setting_list.addView(item);
        }
    }
}
