/*
 * Robolectric tests of the start-up flow: the launcher's agreement screen, its links, refusing it,
 * and how the main screen reacts to a failed database copy. Each test builds an activity through
 * Robolectric and drives it by clicking views, calling clickable spans or pressing dialog buttons.
 * It then checks whether the activity is finishing, the agreement flag stored through
 * PreferencesDataManager, and which activity comes next. The first test builds a second launcher
 * after the agree click, so it depends on that click persisting the flag within the same test.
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
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitevo.shchyue.activity.boot.LaunchActivity;
import com.mitevo.shchyue.activity.boot.MainActivity;
import com.mitevo.shchyue.activity.user.UserAgreementActivity;
import com.mitevo.shchyue.activity.user.UserPrivacyActivity;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.util.DBCopyCompletedMessage;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void firstStartAsksForAgreementThenLaterStartsGoStraightToMain() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Until the user chooses, the freshly set-up launcher is not finishing.
        assertFalse(launch.isFinishing());
        launch.findViewById(R.id.tv_agree).performClick();
        assertTrue(PreferencesDataManager.getHasAgreedProtocolState());
        assertTrue(launch.isFinishing());
        MainActivity main = next(launch, MainActivity.class);
        assertEquals("首页", ((RadioButton) main.findViewById(R.id.radio_button_home_page)).getText());
        assertEquals("书城", ((RadioButton) main.findViewById(R.id.radio_button_book_store)).getText());
        assertEquals("个人中心", ((RadioButton) main.findViewById(R.id.radio_button_personal_center)).getText());

        // This second launcher sees the stored agreement, so it is already finishing right after
        // setup and its next activity is MainActivity.
        Activity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }

    @Test
    public void agreementLinksOpenTheAgreementAndPrivacyPages() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TextView detail = launch.findViewById(R.id.ll_upgrade_detail);
        ClickableSpan[] links = ((Spanned) detail.getText()).getSpans(0, detail.length(), ClickableSpan.class);
        // The agreement text carries exactly four clickable spans; only the first and the last are
        // used here, opening the agreement page and the privacy page.
        assertEquals(4, links.length);
        links[0].onClick(detail);
        next(launch, UserAgreementActivity.class);
        links[3].onClick(detail);
        next(launch, UserPrivacyActivity.class);
        // Following the links to the agreement and privacy pages does not count as agreeing.
        assertFalse(PreferencesDataManager.getHasAgreedProtocolState());
    }

    @Test
    public void failedDatabaseStartOffersARestart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DBCopyCompletedMessage failed = new DBCopyCompletedMessage();
        failed.setRetForCopyDB(-1);
        // Posted as a sticky event, so EventBus keeps it for subscribers that register after the
        // post; its copy result is -1, which this test treats as a failed start.
        EventBus.getDefault().postSticky(failed);
        // In this test, switching to the book store tab is what brings up the failure dialog.
        main.findViewById(R.id.radio_button_book_store).performClick();
        AlertDialog dialog = dialog();
        assertEquals("您的app初始化失败，请重新启动。", message(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must open the launcher in a new task; the flag is checked by masking the
        // intent's flag bits.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void refusingClosesTheApp() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.tv_dis_agree).performClick();
        assertTrue(launch.isFinishing());
        // Refusing finishes the launcher without starting any other activity and leaves the
        // agreement flag unset.
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(PreferencesDataManager.getHasAgreedProtocolState());
    }
}
