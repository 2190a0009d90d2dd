package com.mitevo.shchyue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevo.shchyue.activity.boot.LaunchActivity;
import com.mitevo.shchyue.activity.boot.MainActivity;
import com.mitevo.shchyue.activity.user.UserLoginActivity;
import com.mitevo.shchyue.data.PreferencesDataManager;
import com.mitevo.shchyue.data.SharedCommonData;
import com.mitevo.shchyue.database.SQLCipherForArticle;
import com.mitevo.shchyue.network.AppHTTPServive;
import com.mitevo.shchyue.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.AppServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helpers for the tests: each test has its own back-end stand-in that the app is pointed at; the
 * app's static state outlives one Robolectric test, so it is reset after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // The app reads its base address from this static field, so it has to be set before any
        // activity is built. Every test gets a new server and a new address.
        Constants.server_url = server.url();
    }

    /** The copied database persists on the machine; each class starts from the shipped asset. */
    @BeforeClass
    public static void removeCopiedDatabase() {
        // This runs once per class, before any test starts the app. If the file is already absent,
        // the delete simply returns false.
        new File("/data/data/com.mitevo.shchyue/database/shchyue.db").delete();
    }

    @After
    public void stopServer() throws Exception {
        resetStaticState();
        server.stop();
    }

    /** Ends the app as its process would end: what it keeps in memory is gone, what it stored stays. */
    public static void resetStaticState() throws Exception {
        // A new application is created for each test. Unregistering the old one and dropping
        // sticky events keeps events from one test from reaching the next.
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        EventBus.getDefault().removeAllStickyEvents();
        // The field is private and static, so reflection is the only way to clear it. Left set, it
        // would carry the previous test's preferences object into the next application.
        Field prefs = PreferencesDataManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        PreferencesDataManager.hasLogined = false;
        PreferencesDataManager.updateJudge = 0;
        // If this stayed true, startAgreed()'s wait would pass at once, before the new test's load
        // had finished.
        SharedCommonData.dbLoadFinished = false;
        SQLCipherForArticle.closeSQLCipher();
    }

    /** Starts the app from its launcher, agrees, and waits until the article database is loaded. */
    public static ActivityController<MainActivity> startAgreed() throws InterruptedException {
        // setup() runs create, start and resume. The agree click is what records the start of
        // MainActivity that start() then builds.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.tv_agree).performClick();
        ActivityController<MainActivity> main = start(launch, MainActivity.class);
        // The load finishes off the main thread. waitFor keeps the main looper running until the
        // flag is set, and fails after about ten seconds.
        waitFor(() -> SharedCommonData.dbLoadFinished);
        return main;
    }

    /** Lays the list out tall enough to bind every row and returns each row's text. */
    public static List<String> rows(RecyclerView list) {
        // A fixed 1080 by 20000 pixel size makes the RecyclerView bind a view for every row that
        // fits in that height, not just one screen's worth. Only visible children are counted, so
        // a hidden footer row is left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /** Clicks the row at the position, as laid out by rows(). */
    public static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has no bound view. Laying
        // out first prevents a NullPointerException for rows below the first screen.
        rows(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text of a view, or of the text views inside it joined by spaces. */
    public static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        // The instanceof check sits in the loop condition, so a view that is neither text nor
        // group gives "". An empty child still adds a space, which can leave a double space inside
        // the result.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(" ").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString().trim();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms gives roughly ten seconds. Each round first runs the posted
        // main-thread tasks through which background work hands back its results.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle and check catches a condition that became true on the last round.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Starts the activity that the given activity started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // The recorded intent is consumed here, so each started activity can be taken only once.
        // Passing the same intent on delivers its extras to the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Registers an account directly with the back end, as an earlier run of the app would have. */
    void registerAccount(String phone, String password) throws Exception {
        // This builds a separate Retrofit client on the test server, so the app's own state is not
        // touched.
        AppHTTPServive api = new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(GsonConverterFactory.create()).build().create(AppHTTPServive.class);
        String code = api.getVerifyVode(1, 1, "test", phone, "1.0").execute().body().getVerifyCode();
        // A code of 0 means the server accepted the registration.
        assertEquals(0, api.registerToServer(phone, password, code, "test", 1, "1.0").execute().body().getCode());
    }

    /** Waits for the next dialog and returns it. */
    static AlertDialog dialog() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the record makes the next dialog() call wait for a new dialog instead of
        // returning this one again.
        ShadowAlertDialog.reset();
        return dialog;
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** Signs in on the login screen; returns the result dialog. */
    static AlertDialog logIn(String phone, String password) throws InterruptedException {
        // The login screen is built without an intent, the same way the app opens it.
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.etUserName, phone);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.button_login).performClick();
        return dialog();
    }
}
