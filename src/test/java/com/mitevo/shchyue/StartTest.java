package com.mitevo.shchyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;

import com.mitevo.shchyue.activity.boot.LaunchActivity;
import com.mitevo.shchyue.activity.boot.MainActivity;
import com.mitevo.shchyue.data.PreferencesDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void firstStartAsksForAgreementThenLaterStartsGoStraightToMain() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertFalse(launch.isFinishing());
        launch.findViewById(R.id.tv_agree).performClick();
        assertTrue(PreferencesDataManager.getHasAgreedProtocolState());
        assertTrue(launch.isFinishing());
        MainActivity main = next(launch, MainActivity.class);
        assertEquals("首页", ((RadioButton) main.findViewById(R.id.radio_button_home_page)).getText());
        assertEquals("书城", ((RadioButton) main.findViewById(R.id.radio_button_book_store)).getText());
        assertEquals("个人中心", ((RadioButton) main.findViewById(R.id.radio_button_personal_center)).getText());

        Activity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(again.isFinishing());
        next(again, MainActivity.class);
    }

    @Test
    public void refusingClosesTheApp() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.tv_dis_agree).performClick();
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(PreferencesDataManager.getHasAgreedProtocolState());
    }
}
