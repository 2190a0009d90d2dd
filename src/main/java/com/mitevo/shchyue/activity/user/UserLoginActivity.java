/*
 * Login screen with phone-number and password fields and buttons to log in, recover a password or
 * register. Login checks both fields with ComFunction, passes them to UserFunction.login and shows
 * the message it returns in a one-choice dialog. When the dialog's callback runs, the screen
 * closes only if the result is non-negative. The other two buttons open UserForgetPasswordActivity
 * in recovery mode and UserRegisterActivity.
 */
package com.mitevo.shchyue.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.util.ComFunction;
import com.mitevo.shchyue.util.Completion;
import com.mitevo.shchyue.util.DoSomething;
import com.mitevo.shchyue.util.UserFunction;
import com.mitevo.shchyue.view.navigation.HeadCommonNavigation;

public class UserLoginActivity extends Activity implements View.OnClickListener {
    private HeadCommonNavigation headCommonNavigation;
    private Button button_login;
    private Button button_forget_password;
    /**
     * The register control is a TextView, not a Button, yet it shares the same click listener.
     */
    private TextView button_register;
    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        button_login=findViewById(R.id.button_login);
        button_login.setOnClickListener(this);
        button_forget_password=findViewById(R.id.button_forget_password);
        button_forget_password.setOnClickListener(this);
        button_register=findViewById(R.id.button_register);
        button_register.setOnClickListener(this);

        headCommonNavigation=findViewById(R.id.head_navigation);
        headCommonNavigation.setTitle("登录");

        etUserName=findViewById(R.id.etUserName);
        etPassword=findViewById(R.id.etPassword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_login:

                // The fields are read only when login is pressed, and the phone number is checked
                // first so that at most one error toast appears.
                String userName=etUserName.getText().toString();
                String password=etPassword.getText().toString();
                int mobileResult=ComFunction.JudgeMobileNumberValid(userName);
                int passwordResult=ComFunction.JudgePasswordValid(password);

                if (mobileResult<0){
                    Toast.makeText(UserLoginActivity.this,"电话号码格式错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (passwordResult<0){
                    Toast.makeText(UserLoginActivity.this,"密码格式错误",Toast.LENGTH_SHORT).show();
                    return;
                }

                UserFunction.login(userName, password, this, new Completion() {
                    @Override
                    public void complete(final int result, String message) {
                        UserFunction.showOneChoiceDialog(UserLoginActivity.this, message, new DoSomething() {
                            @Override
                            public void doFunc() {
                                // On a negative result the screen stays open, so the user can
                                // correct the input and try again.
                                if(result>=0){
                                    finish();
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.button_forget_password:
                Intent forgetPasswordIntent=new Intent();
                // Mode 0 makes the password screen show its recovery titles and the "set password"
                // wording.
                forgetPasswordIntent.putExtra("password_mode",0);
                forgetPasswordIntent.setClass(this, UserForgetPasswordActivity.class);
                startActivity(forgetPasswordIntent);
                break;
            case R.id.button_register:
                Intent intent=new Intent();
                intent.setClass(this, UserRegisterActivity.class);
                startActivity(intent);
                break;
        }
    }
}
