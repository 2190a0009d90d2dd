/*
 * Shows the login state and three settings rows, and routes every tap to one onClick that switches
 * on the view id. onResume redraws the portrait, name and logout row from
 * PreferencesDataManager.hasLogined, so a login done in UserLoginActivity shows up on return.
 * Logging out asks for confirmation first, then clears the flag and the stored name and password,
 * and redraws. Opening user settings requires a login; otherwise a dialog explains why.
 */
package com.mitevo.shchyue.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.activity.boot.AboutUsActivity;
import com.mitevo.shchyue.activity.user.UserLoginActivity;
import com.mitevo.shchyue.activity.user.UserSettingActivity;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.util.DoSomething;
import com.mitevo.shchyue.util.UserFunction;
import com.mitevo.shchyue.view.common.SettingWithImageItem;

public class PersonalCenterFragment extends Fragment implements View.OnClickListener {

    /**
     * Each row gets its label, icon and this fragment as click listener in onCreateView.
     */
    private SettingWithImageItem item_for_logout, item_for_about_us, item_for_user_setting;

    private ImageView portrait;
    private TextView person_name;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);

        portrait = view.findViewById(R.id.portrait);
        // Portrait taps go to onClick, where they act only while logged out.
        portrait.setOnClickListener(this);
        person_name = view.findViewById(R.id.person_name);

        item_for_logout = view.findViewById(R.id.item_for_logout);
        item_for_logout.setContent("退出登录");
        item_for_logout.setImage(R.mipmap.personal_logout);
        item_for_logout.setOnClickListener(this);

        item_for_about_us = view.findViewById(R.id.item_for_about_us);
        item_for_about_us.setContent("关于我们");
        item_for_about_us.setImage(R.mipmap.about_us);
        item_for_about_us.setOnClickListener(this);

        item_for_user_setting = view.findViewById(R.id.item_for_user_setting);
        item_for_user_setting.setContent("设置");
        item_for_user_setting.setImage(R.mipmap.setting);
        item_for_user_setting.setOnClickListener(this);

        return view;
    }

    /**
     * Logged in shows the app logo, "已登录" and the logout row; logged out shows the logout
     * portrait, "未登录" and hides the logout row.
     */
    private void showLoginStateUI() {
        if (PreferencesDataManager.hasLogined) {
            portrait.setImageResource(R.mipmap.logo_1024);
            person_name.setText("已登录");
            item_for_logout.setVisibility(View.VISIBLE);
        } else {
            portrait.setImageResource(R.mipmap.portrait_logout);
            person_name.setText("未登录");
            item_for_logout.setVisibility(View.GONE);
        }
    }

    private void showLogoutDialog() {
        DoSomething yes = new DoSomething() {
            @Override
            public void doFunc() {
                // Clears the in-memory flag and replaces the stored credentials with empty
                // strings, then redraws so the logout row disappears.
                PreferencesDataManager.hasLogined = false;
                PreferencesDataManager.setUserName("");
                PreferencesDataManager.setPassword("");
                showLoginStateUI();
            }
        };
        // yes runs only when the first choice is confirmed.
        UserFunction.showTwoChoicesDialog(getActivity(), "你确定要退出登录?", yes, null);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the state set by the login or logout screens is shown on
        // return.
        showLoginStateUI();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.portrait:
                Log.i("wgh", "portrait");
                // Logged-in users tapping the portrait get no action.
                if (!PreferencesDataManager.hasLogined) {
                    intent = new Intent();
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.item_for_logout:
                showLogoutDialog();
                break;
            case R.id.item_for_about_us:

                intent = new Intent();
                intent.setClass(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.item_for_user_setting:
                // User settings open only when logged in; otherwise a one-choice dialog with no
                // action is shown.
                if (PreferencesDataManager.hasLogined) {
                    intent = new Intent();
                    intent.setClass(getActivity(), UserSettingActivity.class);
                    startActivity(intent);
                } else {
                    UserFunction.showOneChoiceDialog(getActivity(), "您尚未登录，无法设置个人信息！", null);
                }
                break;
        }
    }

}
