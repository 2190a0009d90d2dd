/*
 * Robolectric tests that drive the account screens from a started app: automatic sign-in after a
 * restart, update prompts, login checks, registration with a sent code, password reset and change,
 * and logout. Each test prepares the server object's app info and accounts, walks the real
 * activities by clicking views, and checks toasts, dialogs, started activities and
 * PreferencesDataManager's static state. Asynchronous replies are awaited with waitFor on an
 * observable result; the update tests instead idle the main looper.
 */
package com.mitevo.shchyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.mitevo.shchyue.activity.boot.MainActivity;
import com.mitevo.shchyue.activity.user.UserForgetPasswordActivity;
import com.mitevo.shchyue.activity.user.UserLoginActivity;
import com.mitevo.shchyue.activity.user.UserRegisterActivity;
import com.mitevo.shchyue.activity.user.UserSettingActivity;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.util.ComFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

/** Account screens against the back-end stand-in, from the app's start. */
public class AccountTest extends AppTest {
    /**
     * Eleven digits; the login test drops the last digit to get a number that the format check
     * rejects.
     */
    static final String PHONE = "13800138000";

    /** Opens the login screen from the personal center's portrait. */
    static Activity openLogin(MainActivity main) {
        // Selects the personal-center tab first, then taps the portrait; the returned activity is
        // the login screen started by that tap.
        main.findViewById(R.id.radio_button_personal_center).performClick();
        main.findViewById(R.id.portrait).performClick();
        return next(main, UserLoginActivity.class);
    }

    static String personName(MainActivity main) {
        return text(main.findViewById(R.id.person_name));
    }

    @Test
    public void startFetchesAppInfoAndSignsTheStoredAccountInAgain() throws Exception {
        // Two recommendation IDs in the app-info reply; waiting until they appear in preferences
        // shows that getAppInfo has finished before logging in.
        server.appInfo.put("listForRecommendArticle", Arrays.asList(289201, 289202));
        registerAccount(PHONE, "abc123");
        ActivityController<MainActivity> first = startAgreed();
        waitFor(() -> PreferencesDataManager.getListForRecommendArticle().equals(Arrays.asList(289201, 289202)));
        press(logIn(PHONE, "abc123"), DialogInterface.BUTTON_POSITIVE);

        // the process ends and the app is launched again
        resetStaticState();
        // Running the Application's onCreate again after the statics are cleared restarts the
        // start-up work; the test then waits for hasLogined, which is set when the stored account
        // signs in again.
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> PreferencesDataManager.hasLogined);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button_personal_center).performClick();
        assertEquals("已登录", personName(main));
    }

    @Test
    public void optionalUpdateIsOfferedOnceADayAndForcedUpdateAlways() throws Exception {
        // -1 asks for an optional update, and -2, used below, asks for a forced one; after each
        // launch the main looper is idled 300 ms so the prompt can appear.
        server.appInfo.put("judgeUpdate", -1);
        server.appInfo.put("updateMsg", "发现新版本");
        startAgreed();
        waitFor(() -> PreferencesDataManager.updateJudge == -1);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog optional = dialog();
        assertEquals("发现新版本", message(optional));
        press(optional, DialogInterface.BUTTON_POSITIVE);

        // A second launch shows no prompt once the first prompt was accepted.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Moving the last reminder 25 hours back, past one day, brings the optional prompt back.
        PreferencesDataManager.setUpdateRemindDateTime(
                ComFunction.ConvertDateToStr(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L)));
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("发现新版本", message(dialog()));

        // -2 switches to the forced prompt, recognised by its title rather than its message.
        PreferencesDataManager.updateJudge = -2;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("强制升级提示", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void loginChecksTheFormatThenSignsInAndThePersonalCenterShowsIt() throws Exception {
        registerAccount(PHONE, "abc123");
        ActivityController<MainActivity> main = startAgreed();
        Activity login = openLogin(main.get());
        assertEquals("未登录", personName(main.get()));
        // Ten digits, rejected by the format check with a toast; no request is sent, as the
        // assertNull on dialogs below confirms.
        type(login, R.id.etUserName, "1380013800");
        type(login, R.id.etPassword, "abc123");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etUserName, PHONE);
        // A hyphen makes the password fail its format check.
        type(login, R.id.etPassword, "abc-123");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Well-formed but wrong: the server refuses, the dialog shows its message, and after 确定
        // the screen stays open and nobody is signed in.
        type(login, R.id.etPassword, "abc999");
        login.findViewById(R.id.button_login).performClick();
        AlertDialog refused = dialog();
        assertEquals("登录失败：用户名或密码错误", message(refused));
        press(refused, DialogInterface.BUTTON_POSITIVE);
        assertFalse(login.isFinishing());
        assertFalse(PreferencesDataManager.hasLogined);

        type(login, R.id.etPassword, "abc123");
        login.findViewById(R.id.button_login).performClick();
        AlertDialog accepted = dialog();
        assertEquals("登录成功", message(accepted));
        press(accepted, DialogInterface.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, PreferencesDataManager.getUserName());
        // User ID 1 and alignment 1 come from the server's login and user-info replies, showing
        // that both requests completed.
        assertEquals(1, PreferencesDataManager.getUserID());
        assertEquals(1, PreferencesDataManager.getTextAlignment());
        // The name is expected to change only after the main screen resumes.
        main.pause().resume();
        assertEquals("已登录", personName(main.get()));
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() throws Exception {
        MainActivity main = startAgreed().get();
        Activity login = openLogin(main);
        login.findViewById(R.id.button_register).performClick();
        Activity register = next(login, UserRegisterActivity.class);
        assertEquals("注册", text(register.findViewById(R.id.title_head_tv)));
        type(register, R.id.etUserName, PHONE);
        type(register, R.id.etPassword, "abc123");
        // Requesting a code makes the server record it in server.codes under the phone number.
        register.findViewById(R.id.button_verify).performClick();
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.findViewById(R.id.button_verify).isEnabled());

        String code = server.codes.get(PHONE);
        // Picks a six-digit code that surely differs from the sent one, so the first attempt must
        // fail with the server's 验证码错误.
        type(register, R.id.etVerifyCode, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.button_register).performClick();
        waitFor(() -> "注册失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.etVerifyCode, code);
        register.findViewById(R.id.button_register).performClick();
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.isFinishing());

        // The new account can sign in with the password chosen at registration.
        assertEquals("登录成功", message(logIn(PHONE, "abc123")));
    }

    /** Sets a new password on the password screen with a code sent to the phone. */
    private void setPassword(Activity screen, String password, String done) throws InterruptedException {
        type(screen, R.id.etUserName, PHONE);
        type(screen, R.id.etPassword, password);
        screen.findViewById(R.id.button_verify).performClick();
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.etVerifyCode, server.codes.get(PHONE));
        // Both screens submit through button_register; done is the success toast, which differs
        // between recovery and change.
        screen.findViewById(R.id.button_register).performClick();
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgottenAndChangedPasswordsWorkForLogin() throws Exception {
        registerAccount(PHONE, "abc123");
        MainActivity main = startAgreed().get();
        Activity login = openLogin(main);
        login.findViewById(R.id.button_forget_password).performClick();
        Activity forgot = next(login, UserForgetPasswordActivity.class);
        // The same screen class serves recovery and change, and its title tells the two modes
        // apart.
        assertEquals("忘记密码", text(forgot.findViewById(R.id.title_head_tv)));
        setPassword(forgot, "new456", "设置密码成功");
        AlertDialog loggedIn = logIn(PHONE, "new456");
        assertEquals("登录成功", message(loggedIn));
        press(loggedIn, DialogInterface.BUTTON_POSITIVE);

        main.findViewById(R.id.radio_button_personal_center).performClick();
        main.findViewById(R.id.item_for_user_setting).performClick();
        // Row 4 of the settings list is 修改密码, which opens the password screen in change mode.
        Activity settings = next(main, UserSettingActivity.class);
        ((android.view.ViewGroup) settings.findViewById(R.id.setting_list)).getChildAt(4).performClick();
        Activity change = next(settings, UserForgetPasswordActivity.class);
        assertEquals("修改密码", text(change.findViewById(R.id.title_head_tv)));
        setPassword(change, "new789", "修改密码成功");
        // After the change, only the newest password works.
        assertEquals("登录失败：用户名或密码错误", message(logIn(PHONE, "new456")));
        assertEquals("登录成功", message(logIn(PHONE, "new789")));
        // registering, resetting and logging in send the password in the body, never in the URL
        for (String request : server.requests) assertFalse(request, request.contains("password="));
    }

    @Test
    public void logoutReturnsToSignedOutAndSettingsRefuseToOpen() throws Exception {
        registerAccount(PHONE, "abc123");
        MainActivity main = startAgreed().get();
        press(logIn(PHONE, "abc123"), DialogInterface.BUTTON_POSITIVE);
        main.findViewById(R.id.radio_button_personal_center).performClick();
        main.findViewById(R.id.item_for_logout).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("未登录", personName(main));
        assertFalse(PreferencesDataManager.hasLogined);
        // Logout clears the stored password to an empty string, which stops the next start from
        // signing in again.
        assertEquals("", PreferencesDataManager.getPassword());
        // Drains any activity started earlier, so the final assertNull sees only what the settings
        // tap started.
        shadowOf(main).getNextStartedActivity();

        main.findViewById(R.id.item_for_user_setting).performClick();
        // When signed out, the settings row shows a refusal dialog instead of opening
        // UserSettingActivity.
        assertEquals("您尚未登录，无法设置个人信息！", message(dialog()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
