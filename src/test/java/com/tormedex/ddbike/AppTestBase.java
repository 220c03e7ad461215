package com.tormedex.ddbike;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.mode.UserInfo;
import com.tormedex.ddbike.preference.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import start.AppRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the job tests: one backend replacement for the run, the device as the start runner leaves
 * it, and the steps a user takes (launching, tapping, waiting for the server's answers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started once on first use and shared by every test in the run; data from earlier tests stays
     * on it.
     */
    protected static BackendServer server;
    private static final AtomicInteger phones = new AtomicInteger();
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUpHost() throws Exception {
        if (server == null) {
            server = BackendServer.start();
        }
        // Reset before every test, because a test may point the app at another address.
        System.setProperty("ddbike.backend", server.url());
        // Puts the device back into the start runner's state so tests do not see each other's
        // preferences or user.
        AppRunner.setUpDevice(RuntimeEnvironment.getApplication());
    }

    /** Closes every screen a test opened, so none stays subscribed to the app's events. */
    @After
    public void closeScreens() {
        // Screens the app already finished throw here; they are skipped.
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished and destroyed by the app itself
            }
        }
        screens.clear();
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        // "139" plus eight digits: counter 7 at nanos ending 123 gives 1230000 + 7, so
        // "13901230007". The counter alone keeps phones distinct within 10000 calls; the time part
        // varies them between runs against the same server.
        return String.format("139%08d", phones.incrementAndGet() + (int) (System.nanoTime() % 1000) * 10000);
    }

    /** Logs a phone in against the backend the way the register screen does, and stores the session. */
    protected static UserInfo login(String mobile) throws Exception {
        get("/app/sendsms?mobile=" + mobile);
        get("/app/checkSMSCode?mobile=" + mobile + "&smsCode=" + server.smsCode(mobile));
        UserInfo info = new Gson().fromJson(get("/app/login?mobile=" + mobile), UserInfo.class);
        // Later get() calls and the app's own requests send this session and uuid as headers.
        AppPreferences.getInstance().setSession(info.getData().getDd_session());
        AppPreferences.getInstance().setUuid(info.getData().getDd_uuid());
        DDApplication.getInstance().setUser(info.getData());
        return info;
    }

    /** A GET to the backend with the stored session, as the app sends it. */
    protected static String get(String pathAndQuery) throws Exception {
        Request request = new Request.Builder().url(server.url() + pathAndQuery)
                .addHeader("dd_session", AppPreferences.getInstance().getSession())
                .addHeader("dd_uuid", AppPreferences.getInstance().getUuid()).build();
        // Blocking call; string() reads the whole body and closes the response.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the screen and makes it visible.
        return controller(type, intent).setup().get();
    }

    /** The controller of a screen the test opens, closed after the test. */
    protected static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        // Registered so the screen is closed after the test and stops receiving the app's events.
        screens.add(screen);
        return screen;
    }

    /** Leaves a screen the test opened, as the user does: it pauses, stops and is destroyed. */
    protected static void close(Activity activity) {
        // A copy is iterated because matching controllers are removed from the list inside the
        // loop.
        for (ActivityController<?> screen : new ArrayList<>(screens)) {
            if (screen.get() == activity) {
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
    }

    /** Runs the main looper until the condition holds, with the backend's answers arriving in between. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checked once before any settling; then at most 200 rounds of 50 ms, ten seconds of
        // settling, before failing.
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 200 && !reached; i++) {
            AppRunner.settle(50);
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    protected static void settle(long millis) throws InterruptedException {
        AppRunner.settle(millis);
    }

    /** The activity the given one started, now launched, as the system does. */
    protected static Activity next(Activity from) throws Exception {
        // Consumes the intent: a second call returns the one started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static String nextName(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Keeps the part after the last dot, so ".activity.RegisterActivity" becomes
        // "RegisterActivity"; null when nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        // performClick() is true only when a click listener ran, so a view with no listener fails
        // here.
        assertTrue(view.performClick());
    }

    /** The popup window shown last. */
    protected static PopupWindow popup() {
        // Robolectric keeps the latest popup, including ones already dismissed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
