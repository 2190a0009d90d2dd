package com.mitevo.shchyue;

import android.app.Activity;
import android.widget.TextView;

import com.mitevo.shchyue.activity.boot.LaunchActivity;
import com.mitevo.shchyue.activity.boot.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): with the back-end stand-in started and the app pointed at it,
 * Robolectric hosts the app, starts its launcher activity, agrees to the agreement as a user would
 * and reaches the main screen.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        System.out.println("Back end (stand-in) at " + server.url());
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        System.out.println("Launcher shows: " + ((TextView) launch.findViewById(R.id.ll_upgrade_detail)).getText());
        // Tapping agree stores the agreement, so later starts skip this screen, as StartTest
        // shows.
        launch.findViewById(R.id.tv_agree).performClick();
        MainActivity main = next(launch, MainActivity.class);
        System.out.println("Reached " + main.getClass().getSimpleName());
    }
}
