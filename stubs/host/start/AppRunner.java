/*
 * The start runner: what the host (the device and its launcher) does to start the app under Robolectric, and
 * no more. It starts the backend replacement on a free loopback port, points the app at it, puts the device at
 * a location near the seed bikes, launches the manifest's launcher activity and follows each screen the app
 * opens, printing its name and visible text. On the guide it swipes to the last page and taps it, as a user
 * does on a first launch.
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;

import backend.BackendServer;
import device.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    /** The town centre of the seed bikes. */
    static final double LAT = 30.2741, LNG = 120.1551;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        System.setProperty("ddbike.backend", server.url());
        Application app = RuntimeEnvironment.getApplication();
        setUpDevice(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; intent != null && screen < 4; screen++) {
            Activity activity = launch(intent);
            settle(500);
            print(activity);
            if (activity.getClass().getSimpleName().equals("FlashActivity")) {
                enterFromGuide(activity);
            } else {
                settle(2500);
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    /**
     * Grants the app's permissions, puts the device at the town centre, gives it a media store, and has Glide
     * fetch through OkHttpUtils' client, so that images come from the backend the setting names too.
     */
    public static void setUpDevice(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        MediaStoreProvider.install();
        Glide.get(app).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OkHttpUtils.getOkHttpClient()));
    }

    /** Starts the activity an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Each screen is built fresh with setup(). The screen before it is never paused or
        // stopped, unlike on Android, which pauses the activity being left.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run for a while, with answers from the backend arriving in between. */
    public static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Swipes the guide to its last page and taps it. */
    static void enterFromGuide(Activity activity) throws InterruptedException {
        ViewPager pager = (ViewPager) find(activity.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        settle(200);
        View page = pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                page = pager.getChildAt(i);
            }
        }
        System.out.println("  (taps the last guide page)");
        page.performClick();
        settle(200);
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the screen's name and the text of its visible views. */
    public static void print(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + text);
    }

    static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
