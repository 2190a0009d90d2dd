package com.mitevo.shchyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.data.SharedCommonData;
import com.mitevo.shchyue.database.SQLCipherForArticle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Helpers for the tests: the app's static state outlives one Robolectric test, so it is reset here. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetStaticState() throws Exception {
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        EventBus.getDefault().removeAllStickyEvents();
        Field prefs = PreferencesDataManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        PreferencesDataManager.hasLogined = false;
        PreferencesDataManager.updateJudge = 0;
        SharedCommonData.dbLoadFinished = false;
        SQLCipherForArticle.closeSQLCipher();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Starts the activity that the given activity started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
