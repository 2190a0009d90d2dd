/*
 * Drives the about, feedback and settings screens through Robolectric against the per-test server
 * that AppTest starts. AppTest clears the sign-in flag after each test, so every test that needs a
 * signed-in user first registers an account directly with the server. It then starts the app past
 * its agreement and signs in on the login screen. The settings tests then walk from the
 * personal-center tab into the settings list. Each settings screen is saved through a confirm
 * dialog, and the test waits for the stored preference to change rather than asserting at once.
 * The constellation lookup is checked directly.
 */
package com.mitevo.shchyue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitevo.shchyue.activity.boot.AboutUsActivity;
import com.mitevo.shchyue.activity.boot.MainActivity;
import com.mitevo.shchyue.activity.common.ArticleContentActivity;
import com.mitevo.shchyue.activity.common.AuthorSummaryActivity;
import com.mitevo.shchyue.activity.common.FeedBackActivity;
import com.mitevo.shchyue.activity.setting.UserSetBirthdayActivity;
import com.mitevo.shchyue.activity.setting.UserSetDivisionModeActivity;
import com.mitevo.shchyue.activity.setting.UserSetLogOffActivity;
import com.mitevo.shchyue.activity.setting.UserSetSexActivity;
import com.mitevo.shchyue.activity.setting.UserSetTextAlignmentActivity;
import com.mitevo.shchyue.activity.user.UserAgreementActivity;
import com.mitevo.shchyue.activity.user.UserLoginActivity;
import com.mitevo.shchyue.activity.user.UserPrivacyActivity;
import com.mitevo.shchyue.activity.user.UserSettingActivity;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.util.ComFunction;
import com.mitevo.shchyue.view.common.CheckMarkItem;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** About us, feedback and the settings, signed in against the back-end stand-in. */
public class ProfileTest extends AppTest {
    static final String PHONE = "13900139000";

    /** Starts the app, signs in and opens the settings; returns the settings screen. */
    private Activity signedInSettings() throws Exception {
        // The login screen checks the account against the server, so it must exist there before
        // signing in.
        registerAccount(PHONE, "abc123");
        MainActivity main = startAgreed().get();
        // The login result dialog must be dismissed with its positive button before the main
        // screen is used again.
        press(logIn(PHONE, "abc123"), DialogInterface.BUTTON_POSITIVE);
        main.findViewById(R.id.radio_button_personal_center).performClick();
        main.findViewById(R.id.item_for_user_setting).performClick();
        return next(main, UserSettingActivity.class);
    }

    /**
     * Opens a settings screen by clicking a child of the settings list by index: the tests use 0
     * for sex, 1 for birthday, 2 for alignment, 3 for division mode and 5 for log off.
     */
    private static <T extends Activity> T openRow(Activity settings, int row, Class<T> type) {
        ((ViewGroup) settings.findViewById(R.id.setting_list)).getChildAt(row).performClick();
        return next(settings, type);
    }

    private static void saveAndConfirm(Activity screen) throws InterruptedException {
        View save = screen.findViewById(R.id.button_for_navigation);
        // performClick would still run the listener on a disabled view, so this assertion checks
        // that the screen itself enabled saving.
        assertTrue(save.isEnabled());
        save.performClick();
        // Saving asks for confirmation, and nothing is stored until the positive button is
        // pressed.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aboutUsShowsTheVersionAndFeedbackNeedsSignIn() throws Exception {
        registerAccount(PHONE, "abc123");
        MainActivity main = startAgreed().get();
        main.findViewById(R.id.radio_button_personal_center).performClick();
        main.findViewById(R.id.item_for_about_us).performClick();
        Activity about = next(main, AboutUsActivity.class);
        assertEquals("霜晨月 1.0", text(about.findViewById(R.id.product_name)));
        about.findViewById(R.id.item_for_service).performClick();
        next(about, UserAgreementActivity.class);
        about.findViewById(R.id.item_for_secret).performClick();
        next(about, UserPrivacyActivity.class);

        about.findViewById(R.id.item_for_feed_back).performClick();
        // Without sign-in, feedback shows a dialog instead of opening; dialog() clears the latest
        // dialog, so the next call waits for a fresh one.
        assertEquals("您尚未登录，请先登录!", message(dialog()));
        about.findViewById(R.id.item_for_feed_back).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive button of the same prompt leads to the login screen.
        next(about, UserLoginActivity.class);

        // Sign-in on a separate login screen is seen by the already open about screen.
        press(logIn(PHONE, "abc123"), DialogInterface.BUTTON_POSITIVE);
        about.findViewById(R.id.item_for_feed_back).performClick();
        next(about, FeedBackActivity.class);
    }

    @Test
    public void feedbackChecksItsLengthsThenReachesTheServer() throws Exception {
        registerAccount(PHONE, "abc123");
        startAgreed();
        press(logIn(PHONE, "abc123"), DialogInterface.BUTTON_POSITIVE);
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Each case is title, content and expected toast. The cases show two characters as too
        // short for either field, twenty as too long, and four for the title or seven for the
        // content as accepted.
        String[][] cases = {{"", "内容很好", "反馈标题不能为空"}, {"标题", "内容很好", "反馈标题不能太短"},
                {"一二三四五六七八九十一二三四五六七八九十", "内容很好", "反馈标题不能太长"},
                {"界面建议", "", "反馈内容不能为空"}, {"界面建议", "好的", "反馈内容不能太短"},
                {"界面建议", "一二三四五六七八九十一二三四五六七八九十", "反馈内容不能太长"}};
        for (String[] c : cases) {
            type(feedback, R.id.feed_back_title, c[0]);
            type(feedback, R.id.feed_back_content, c[1]);
            feedback.findViewById(R.id.button_submit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No invalid case got as far as the server.
        assertTrue(server.feedback.isEmpty());
        // Only the content is retyped; the title field still holds the accepted title from the
        // last case.
        type(feedback, R.id.feed_back_content, "字再大一些更好");
        feedback.findViewById(R.id.button_submit).performClick();
        waitFor(() -> "反馈建议成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the submission as three strings, with title and content second and
        // third.
        assertArrayEquals(new String[]{"1", "界面建议", "字再大一些更好"}, server.feedback.get(0));
    }

    @Test
    public void sexAndBirthdayChangeOnceThenLock() throws Exception {
        Activity settings = signedInSettings();
        Activity sex = openRow(settings, 0, UserSetSexActivity.class);
        // Saving stays disabled until a choice differs from the current one.
        assertFalse(sex.findViewById(R.id.button_for_navigation).isEnabled());
        sex.findViewById(R.id.item_female).performClick();
        saveAndConfirm(sex);
        // The save finishes asynchronously, so the test polls the stored flag.
        waitFor(() -> PreferencesDataManager.getHasModifiedSex() == 1);
        assertEquals(1, PreferencesDataManager.getSex());
        assertEquals("您已经设置过性别，无法再次设置！", text(sex.findViewById(R.id.canModifySexTip)));
        Activity again = openRow(settings, 0, UserSetSexActivity.class);
        again.findViewById(R.id.item_male).performClick();
        // Once the sex is set, clicking the other option no longer checks it.
        assertFalse(((CheckMarkItem) again.findViewById(R.id.item_male)).getChecked());

        Activity birthday = openRow(settings, 1, UserSetBirthdayActivity.class);
        birthday.findViewById(R.id.modify_birth_content).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content holds the date picker at child 0 and the confirm view at child 1.
        ViewGroup pickerView = (ViewGroup) picker.getContentView();
        ((DatePicker) pickerView.getChildAt(0)).updateDate(2000, 2, 25);
        pickerView.getChildAt(1).performClick();
        assertFalse(picker.isShowing());
        assertEquals("2000-03-25", text(birthday.findViewById(R.id.modify_birth_content)));
        // The age shown depends on today's year, so the expected text is built from the current
        // date rather than fixed.
        int age = Integer.parseInt(ComFunction.getCurDateStr().substring(0, 4)) - 2000;
        assertEquals("你好呀," + age + "岁的白羊座girl", text(birthday.findViewById(R.id.modify_birth_info)));
        saveAndConfirm(birthday);
        waitFor(() -> PreferencesDataManager.getHasModifiedBirthday() == 1);
        assertEquals("2000-03-25", PreferencesDataManager.getBirthday());
        // After the one allowed change, the save button is removed.
        assertEquals(View.GONE, birthday.findViewById(R.id.button_for_navigation).getVisibility());
        birthday.findViewById(R.id.modify_birth_content).performClick();
        // A click on the date now opens no new popup, so the latest popup is still the earlier
        // one.
        assertEquals(picker, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void constellationChangesOnEachMonthsBoundaryDay() {
        // Months are zero-based here too: in the first month, day 19 and day 20 fall on either
        // side of a sign boundary.
        assertEquals("摩羯座", UserSetBirthdayActivity.getConstellation(0, 19));
        assertEquals("水瓶座", UserSetBirthdayActivity.getConstellation(0, 20));
        // In the last month the boundary lies between days 21 and 22.
        assertEquals("射手座", UserSetBirthdayActivity.getConstellation(11, 21));
        assertEquals("摩羯座", UserSetBirthdayActivity.getConstellation(11, 22));
    }

    @Test
    public void alignmentAndDivisionModeShowInTheArticle() throws Exception {
        Activity settings = signedInSettings();
        Activity alignment = openRow(settings, 2, UserSetTextAlignmentActivity.class);
        alignment.findViewById(R.id.item_align_right).performClick();
        saveAndConfirm(alignment);
        // Right alignment is stored as 2.
        waitFor(() -> PreferencesDataManager.getTextAlignment() == 2);
        Activity division = openRow(settings, 3, UserSetDivisionModeActivity.class);
        division.findViewById(R.id.item_divide_long_sentence).performClick();
        saveAndConfirm(division);
        // Dividing at long sentences is stored as division mode 1, after which save is disabled
        // again because nothing differs.
        waitFor(() -> PreferencesDataManager.getDivisionMode() == 1);
        assertFalse(division.findViewById(R.id.button_for_navigation).isEnabled());

        Activity works = Robolectric.buildActivity(AuthorSummaryActivity.class,
                new Intent().putExtra("author_id", 4002)).setup().get();
        RecyclerView list = works.findViewById(R.id.author_article_rv);
        // This author has four works.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        click(list, 0);
        TextView content = next(works, ArticleContentActivity.class).findViewById(R.id.article_content);
        // Mode 1 puts each full sentence on its own line.
        assertEquals("国破山河在，城春草木深。\n感时花溅泪，恨别鸟惊心。\n烽火连三月，家书抵万金。\n白头搔更短，浑欲不胜簪。",
                content.getText().toString());
        // Masking keeps only the horizontal bits, so any vertical gravity on the view does not
        // affect the comparison.
        assertEquals(Gravity.RIGHT, content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void logOffThenCancelAndOnlyOnceIn30Days() throws Exception {
        Activity settings = signedInSettings();
        Activity logoff = openRow(settings, 5, UserSetLogOffActivity.class);
        TextView button = logoff.findViewById(R.id.logoff_button);
        assertEquals("确认注销", button.getText().toString());
        button.performClick();
        // The server answers asynchronously; the button label flips to offer cancelling once
        // log-off is recorded.
        waitFor(() -> button.getText().toString().equals("取消注销"));
        assertEquals(1, PreferencesDataManager.getLogoffMode());
        String loggedOffAt = PreferencesDataManager.getLogoffDateTime();
        // The stored log-off time must be within a minute of now.
        assertTrue(ComFunction.subSecondDate(loggedOffAt, ComFunction.getCurDateStr()) < 60);
        button.performClick();
        waitFor(() -> button.getText().toString().equals("确认注销"));
        assertEquals(0, PreferencesDataManager.getLogoffMode());

        button.performClick();
        // A second log-off within 30 days is refused with a dialog naming the previous time.
        assertEquals("30天内只能注销一次，您上次时间注销时间为" + loggedOffAt, message(dialog()));
        PreferencesDataManager.setLogoffDateTime(
                ComFunction.ConvertDateToStr(new Date(System.currentTimeMillis() - 31 * 24 * 3600 * 1000L)));
        button.performClick();
        waitFor(() -> button.getText().toString().equals("取消注销"));
        // With the stored time moved 31 days back, log-off goes through and no refusal dialog
        // appears.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
