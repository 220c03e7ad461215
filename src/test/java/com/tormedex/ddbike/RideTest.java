/*
 * Robolectric tests that drive bike rental end to end: a prepared user opens scanning from the
 * map, the app talks to a simulated lock over Bluetooth and to the test backend, and each test
 * checks screens, toasts and the user's trip state on the server. The helpers chain: readyUser
 * prepares the account, scanFromMap opens the scanning screen, and ride shows bike 1's code and
 * lets the lock answer. resumeRide instead starts the trip on the server, so its riding screen has
 * no lock link. Every riding screen reached through after() is remembered so closeRides can undo
 * what it left behind. Timeouts are passed by advancing the main looper with pass, not by waiting
 * in real time.
 */
package com.tormedex.ddbike;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedex.ddbike.activity.AbnormalOrderActivity;
import com.tormedex.ddbike.activity.EndRidingActivity;
import com.tormedex.ddbike.activity.InputNumberActivity;
import com.tormedex.ddbike.activity.MainMapActivity;
import com.tormedex.ddbike.activity.RidingActivity;
import com.tormedex.ddbike.activity.ScanningActivity;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.callback.BleGattCallback;
import com.tormedex.ddbike.lock.BikeLockController;
import com.tormedex.ddbike.lock.RideState;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import device.BackCamera;
import device.CameraFrames;
import device.LockDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the BackCamera shadows for every test here; the torch counts read in
 * typeANumberLooksTheBikeUpWithTheTorchAtHand come from them.
 */
@Config(shadows = {BackCamera.class, BackCamera.Session.class})
public class RideTest extends AppTestBase {
    // Bike 1's lock address and id; assertRidingOfBike expects the riding screen to be started
    // with exactly these as its "mac" and "uuid" extras.
    private static final String MAC = "C8:FD:19:00:00:01", UUID = "5d1c7e2a9b3f4c60a8e1d2f3b4c5d601";
    // CODE is the only scan text the app accepts in these tests: the bike host with an id query.
    // BIKE is the number the app shows for that id, both after a scan and after a server-side
    // unlock by UUID.
    private static final String CODE = "https://rideshare.example/bike?id=" + UUID, BIKE = "8800000001";
    // Query suffix with a battery capacity and a longitude,latitude pair, sent with every unlock
    // and lock request made straight to the backend.
    private static final String AT = "&capacity=80&location=120.1551,30.2741";
    // Riding screens reached through after(), kept so closeRides can take them off the event bus.
    private final List<Activity> ridings = new ArrayList<>();
    // Phone of the user readyUser created; it stays null in a test that never calls it, and
    // closeRides then skips the server cleanup.
    private String phone;

    /** The riding screens leave the bus and the lock link as on destroy; a ride left open ends. */
    @After
    public void closeRides() throws Exception {
        for (Activity riding : ridings) {
            EventBus.getDefault().unregister(riding);
        }
        ridings.clear();
        // Drops the shared lock link, the static BikeLockController.gatt that other tests inspect,
        // so the next test starts with no connection.
        BikeLockController.release();
        // ul_status 1 means an open trip (unlockStartsTheTripAndShowsTheRidingView sees 1 after
        // unlocking, the end tests see 0). Locking it here keeps the next test's user state
        // unaffected. Because the list is cleared first, a second call, as in
        // lockRepliesAndServerCodesSteerTheRide, does no harm.
        if (phone != null && server.user(phone).ul_status == 1) {
            get("/app/lock?" + AT);
        }
    }

    /** A user who may rent (identity, deposit, balance 10 yuan) on a phone with Bluetooth on. */
    private void readyUser() throws Exception {
        phone = newPhone();
        login(phone);
        get("/app/VerifyIdcard?name=Li&idcard=33010619900101123X");
        get("/app/alipay?gd_id=100");
        // markPaid acts on the server's latest order, so each payment request must be settled
        // before the next one is made.
        server.markPaid(server.lastOrder());
        get("/app/alipay?gd_id=1");
        server.markPaid(server.lastOrder());
        // With Bluetooth on, a good scan goes straight to the riding screen;
        // scanRefusesOtherCodesThenOpensRidingForTheBike switches it off to reach the enable
        // request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The map with a located device, then its scan button: the scanning screen. */
    private Activity scanFromMap() throws Exception {
        readyUser();
        MainMapActivity map = launch(MainMapActivity.class);
        // The scan button is tapped only once the application holds a location.
        waitFor(() -> DDApplication.getInstance().getLocation() != null);
        click(map, R.id.tv_main_scan_code);
        return after(map);
    }

    /** Bike 1 scanned and its lock opened: the riding screen in its riding view. */
    private Activity ride(LockDevice lock) throws Exception {
        Activity scan = scanFromMap();
        show(CODE);
        Activity riding = after(scan);
        // answer() counts the requests this LockDevice has answered, so 1 means the unlock. The
        // 800 ms gives the app time to find and connect to the advertised lock; the further second
        // lets it act on the reply before the bike number appears.
        lock.advertise();
        pass(800);
        waitFor(() -> lock.answer() == 1);
        pass(1000);
        waitFor(() -> BIKE.equals(shown(riding, R.id.tv_riding_bike_number)));
        return riding;
    }

    /** A ride of bike 1 started elsewhere; the map resumes it: the riding screen, no lock link. */
    private Activity resumeRide() throws Exception {
        readyUser();
        get("/app/unlock?bikeuuid=" + UUID + AT);
        Activity riding = after(launch(MainMapActivity.class));
        waitFor(() -> BIKE.equals(shown(riding, R.id.tv_riding_bike_number)));
        settle(100);
        return riding;
    }

    /** The screen the given one started, once it has started one. */
    private Activity after(Activity from) throws Exception {
        // peekNextStartedActivity only looks, so the wait does not consume the intent that
        // next(from) then uses.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity next = next(from);
        // Only riding screens are remembered, since they are the ones closeRides must unregister.
        if (next instanceof RidingActivity) {
            ridings.add(next);
        }
        return next;
    }

    /** Shows a QR code to the scanning camera. */
    private static boolean show(String code) {
        try {
            CameraFrames.showQrCode(code);
            return true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // Returns null while the view is not in the layout yet, so polling conditions can call it
    // before the screen has built that view.
    private static String shown(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void pass(long millis) {
        // Moves the main looper's clock ahead and runs everything that falls due, so a 20-second
        // timeout passes at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View popup(Activity activity) {
        // Tapping the title's right text opens a help popup; its content is taken from the
        // application shadow's latest popup window.
        click(activity, R.id.title_right_text);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The screen closed and opened the riding screen for bike 1's lock. */
    private static void assertRidingOfBike(Activity from) {
        // getNextStartedActivity consumes the intent, so a later peek on the same screen sees only
        // what it starts afterwards.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RidingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MAC, intent.getStringExtra("mac"));
        assertEquals(UUID, intent.getStringExtra("uuid"));
        assertTrue(from.isFinishing());
    }

    private static String opened(Activity activity, View popup, int id) {
        // performClick returns true only when the item has a click listener, so an item with no
        // handler fails here rather than at the name check.
        assertTrue(popup.findViewById(id).performClick());
        return nextName(activity);
    }

    @Test
    public void scanRefusesOtherCodesThenOpensRidingForTheBike() throws Exception {
        Activity scan = scanFromMap();
        show("https://other.example/bike?id=" + UUID);
        settle(100);
        // The id belongs to bike 1, but the host is not the bike host, so the code is refused.
        assertEquals("请扫描RIDEGO车辆！", ShadowToast.getTextOfLatestToast());
        // Once decoding comes back, a code of the bike host without an id is refused too.
        ShadowToast.reset();
        // The code is shown again on every poll until decoding has resumed and the refusal toast
        // appears.
        waitFor(() -> show("https://rideshare.example/bike") && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请扫描RIDEGO车辆！", ShadowToast.getTextOfLatestToast());
        show(CODE);
        settle(300);
        // Shown right after the refusal, the bike's own code is not acted on yet: no screen is
        // started.
        assertNull(nextName(scan));
        // Decoding comes back after five seconds; with Bluetooth off the phone asks to turn it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Keeps showing the code until the enable request has been started.
        waitFor(() -> show(CODE) && shadowOf(scan).peekNextStartedActivity() != null);
        Intent ask = shadowOf(scan).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Answering the enable request with RESULT_OK is what lets the scanning screen go on to
        // the riding screen.
        shadowOf(scan).receiveResult(ask, Activity.RESULT_OK, null);
        assertRidingOfBike(scan);
    }

    @Test
    public void scanningScreenTorchHelpAndNumberEntry() throws Exception {
        Activity scan = scanFromMap();
        // The camera is a static field of the library's CaptureFragment, read by reflection so the
        // flash mode can be checked.
        java.lang.reflect.Field field = Class.forName("com.uuzuche.lib_zxing.activity.CaptureFragment")
                .getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(null);
        click(scan, R.id.iv_scanning_flashlight);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(scan.findViewById(R.id.iv_scanning_flashlight).isSelected());
        click(scan, R.id.iv_scanning_flashlight);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        View help = popup(scan);
        // Each help item starts its own screen; opened also checks that each item has a click
        // handler.
        assertEquals("WebActivity", opened(scan, help, R.id.ll_scanning_help_user_guide));
        assertEquals("FaultReportActivity", opened(scan, help, R.id.ll_scanning_help_fault_report));
        assertEquals("IllegalProofActivity", opened(scan, help, R.id.ll_scanning_help_illegal_proof));
        View qrcode = help.findViewById(R.id.ll_sacnning_help_qrcode);
        help.findViewById(R.id.ll_scanning_help_artificial_services).performClick();
        // The artificial-services item toggles the QR view: the first tap shows it and the second
        // hides it.
        assertEquals(View.VISIBLE, qrcode.getVisibility());
        help.findViewById(R.id.ll_scanning_help_artificial_services).performClick();
        assertEquals(View.GONE, qrcode.getVisibility());

        click(scan, R.id.iv_scanning_flashlight);
        click(scan, R.id.iv_scanning_number);
        assertEquals("InputNumberActivity", nextName(scan));
        assertTrue(scan.isFinishing());
        // Left with the torch on: the next scanning screen lights it on its first tap.
        Activity next = launch(ScanningActivity.class);
        click(next, R.id.iv_scanning_flashlight);
        assertTrue(next.findViewById(R.id.iv_scanning_flashlight).isSelected());
    }

    @Test
    public void unlockStartsTheTripAndShowsTheRidingView() throws Exception {
        Activity riding = ride(new LockDevice(MAC));
        Backend.User user = server.user(phone);
        assertEquals(1, user.ul_status);
        assertEquals(BIKE, user.trips.get(0).bikeno);
        // The capacity the lock reported while unlocking is kept in RideState.
        assertEquals(LockDevice.BATTERY, RideState.getInstance().getCapacity());
        assertEquals("骑行中", text(riding, R.id.title_mid_text));
        // The open timeout acts only while opening.
        pass(20000);
        assertFalse(riding.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void typeANumberLooksTheBikeUpWithTheTorchAtHand() throws Exception {
        // Installed before any screen exists, so every torch lit from now on is counted.
        BackCamera.install();
        Activity scan = scanFromMap();
        click(scan, R.id.iv_scanning_number);
        Activity input = after(scan);
        click(input, R.id.ll_input_number_flashlight);
        settle(100);
        assertTrue(input.findViewById(R.id.iv_input_number_flashlight).isSelected());
        assertEquals(1, BackCamera.torchesLit());
        click(input, R.id.ll_input_number_flashlight);
        assertFalse(input.findViewById(R.id.iv_input_number_flashlight).isSelected());
        assertEquals(0, BackCamera.torchesLit());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The first input screen's torch is lit again before a second input screen lights its own,
        // which makes two.
        click(input, R.id.ll_input_number_flashlight);
        Activity other = launch(InputNumberActivity.class);
        click(other, R.id.ll_input_number_flashlight);
        assertTrue(other.findViewById(R.id.iv_input_number_flashlight).isSelected());
        settle(100);
        assertEquals(2, BackCamera.torchesLit());
        // Leaving a screen puts its torch out.
        close(other);
        assertEquals(1, BackCamera.torchesLit());

        EditText number = input.findViewById(R.id.et_input_number);
        // Each digit fills its own box: after "88" the second box shows 8 and the third is marked
        // as the next to fill.
        number.append("88");
        assertEquals("8", text(input, R.id.tv_input_number_n2));
        assertTrue(input.findViewById(R.id.tv_input_number_n3).isSelected());
        // Makes ten digits, 8800000004, a bike the server refuses; the tenth box shows its last
        // digit.
        number.append("00000004");
        waitFor(() -> "该车辆不能租".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", text(input, R.id.tv_input_number_n10));
        // Replacing the text with bike 1's ten digits makes a lookup that succeeds.
        number.setText(BIKE);
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        assertRidingOfBike(input);
    }

    @Test
    public void ridingViewShowsTheTripEachMinuteAndClosesOnceItEnded() throws Exception {
        Activity riding = resumeRide();
        // The trip now counts 31 minutes; the time-tick broadcast makes the riding screen ask for
        // the trip again, showing 31 minutes and 2 yuan where a fresh trip shows 0 minutes and 1
        // yuan.
        server.advanceClock(31 * 60 * 1000L);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitFor(() -> "31分".equals(shown(riding, R.id.tv_riding_ride_time)));
        assertEquals("2元", text(riding, R.id.tv_riding_money));
        get("/app/lock?" + AT);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitFor(riding::isFinishing);
        // A tick answered after the screen was left changes nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // Closing and settling lets any late callback run against the closed screen; the test
        // fails only if one throws.
        close(riding);
        settle(500);
    }

    @Test
    public void endRideAsksTheLockAndShowsTheEndScreen() throws Exception {
        LockDevice lock = new LockDevice(MAC);
        Activity riding = ride(lock);
        // Still open: the close gives up and the riding view comes back.
        click(riding, R.id.iv_riding_stop_riding);
        settle(100);
        // Tapping stop switches the title to the closing state at once.
        assertEquals("正在关锁", text(riding, R.id.title_mid_text));
        lock.advertise();
        pass(800);
        // The second answered request is the close; the lock stays open, and after another second
        // the app gives up with the close timeout.
        assertEquals(2, lock.answer());
        pass(1000);
        assertEquals("关锁时间超时", ShadowToast.getTextOfLatestToast());
        assertEquals("结束行程失败，请重试", text(riding, R.id.tv_loading_info));
        pass(2000);
        settle(100);
        // Two seconds after the failure the riding view comes back.
        assertEquals("骑行中", text(riding, R.id.title_mid_text));

        lock.shut(false);
        click(riding, R.id.iv_riding_stop_riding);
        lock.advertise();
        pass(800);
        // The third answered request is the successful close, which finishes the riding screen and
        // opens the end screen.
        assertEquals(3, lock.answer());
        Activity end = after(riding);
        assertTrue(riding.isFinishing());
        assertEquals(0, server.user(phone).ul_status);
        // Balance after the ride: 10 yuan less the 1 yuan fare of a trip under a minute gives
        // 9.00.
        waitFor(() -> text(end, R.id.tv_endriding_bike_number).equals(BIKE)
                && text(end, R.id.tv_endriding_account_balance).equals("9.00"));
        assertEquals("0分", text(end, R.id.tv_endriding_ride_time));
        assertEquals("1元", text(end, R.id.tv_pay_info));

        click(end, R.id.bt_endriding_balance_recharge);
        assertEquals("PayActivity", nextName(end));
        click(end, R.id.bt_endriding_invite_friends);
        // The share text must carry this trip's id; the text itself is the failure message.
        assertTrue(ShareAction.lastShared, ShareAction.lastShared.contains(
                "share02.html?tripid=" + server.user(phone).trips.get(0).tripuuid));
        View help = popup(end);
        assertEquals("WebActivity", opened(end, help, R.id.ll_scanning_help_user_guide));
        assertEquals("FaultReportActivity", opened(end, help, R.id.ll_scanning_help_fault_report));
        assertEquals("IllegalProofActivity", opened(end, help, R.id.ll_scanning_help_illegal_proof));
        help.findViewById(R.id.ll_scanning_help_artificial_services).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.ll_sacnning_help_qrcode).getVisibility());
    }

    @Test
    public void lockShutByHandEndsTheRide() throws Exception {
        LockDevice lock = new LockDevice(MAC);
        Activity riding = ride(lock);
        // A lock shut by hand reports it itself: the app turns to closing and goes to the end
        // screen with no tap.
        lock.shut(true);
        assertEquals("正在关锁", text(riding, R.id.title_mid_text));
        assertTrue(after(riding) instanceof EndRidingActivity);
        assertEquals(0, server.user(phone).ul_status);
    }

    @Test
    public void openAndCloseTimeoutsGiveUpInTheirOwnState() throws Exception {
        Activity scan = scanFromMap();
        show(CODE);
        Activity opening = after(scan);
        // No lock ever advertised, so the 20-second open timeout fires while the screen is still
        // opening.
        pass(20000);
        assertEquals("开锁时间超时", ShadowToast.getTextOfLatestToast());
        assertEquals("开锁失败，请重试", text(opening, R.id.tv_loading_info));
        // Giving up clears the shared link.
        assertNull(BikeLockController.gatt);
        assertFalse(opening.isFinishing());
        pass(2000);
        // The opening screen stays two more seconds after the failure and then closes, with no
        // trip started.
        assertTrue(opening.isFinishing());
        assertEquals(0, server.user(phone).ul_status);

        Activity riding = resumeRide();
        click(riding, R.id.iv_riding_stop_riding);
        // resumeRide leaves no link, so this close fails by timeout too.
        pass(20000);
        assertEquals("关锁时间超时", ShadowToast.getTextOfLatestToast());
        assertEquals("结束行程失败，请重试", text(riding, R.id.tv_loading_info));
        pass(2000);
        settle(100);
        assertEquals("骑行中", text(riding, R.id.title_mid_text));
        assertFalse(riding.isFinishing());
        // With no link yet, the second stop looks for the lock again, failing nowhere, and ends the ride.
        FailureWatcher watcher = new FailureWatcher();
        // Registered only around the click so that it catches what handlers throw during that
        // stop.
        EventBus.getDefault().register(watcher);
        LockDevice lock = new LockDevice(MAC);
        click(riding, R.id.iv_riding_stop_riding);
        EventBus.getDefault().unregister(watcher);
        // The collected throwables are the failure message.
        assertTrue(watcher.failures.toString(), watcher.failures.isEmpty());
        lock.advertise();
        pass(800);
        waitFor(() -> lock.answer() == 1);
        assertTrue(after(riding) instanceof EndRidingActivity);
    }

    /** Collects what the app's event handlers threw, which the event bus would otherwise only log. */
    public static class FailureWatcher {
        /**
         * Filled by the bus on its posting thread; tests read it right after unregistering.
         */
        final List<Throwable> failures = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            failures.add(event.throwable);
        }
    }

    @Test
    public void abnormalOrderFromTheRidingHelpEndsTheTrip() throws Exception {
        Activity riding = resumeRide();
        View help = popup(riding);
        help.findViewById(R.id.ll_help_abnormal_order).performClick();
        ShadowActivity.IntentForResult request = shadowOf(riding).getNextStartedActivityForResult();
        // 222 is the request code the riding screen uses for the abnormal-order screen, whose
        // intent is reused below to launch it.
        assertEquals(222, request.requestCode);
        Activity order = launch(AbnormalOrderActivity.class, request.intent);
        Backend.Trip trip = server.user(phone).trips.get(0);
        waitFor(() -> BIKE.equals(shown(order, R.id.tv_request_biekno)));
        // %tF gives the start as year-month-day and %tR as hours:minutes, the two parts the screen
        // shows.
        assertEquals(String.format("%tF", trip.start), text(order, R.id.tv_request_rent_time1));
        assertEquals(String.format("%tR", trip.start), text(order, R.id.tv_request_rent_time2));
        assertEquals("0分", text(order, R.id.tv_request_duration));
        assertEquals("1元", text(order, R.id.tv_request_cost));
        // The first tap moves to the agreement step and changes the button's text.
        click(order, R.id.bt_abnormal_order_request);
        settle(100);
        assertEquals("同意签署并结束行程", text(order, R.id.bt_abnormal_order_request));
        // Back on the first step the request can go on again.
        click(order, R.id.title_left);
        settle(100);
        assertEquals("忘记还车请求处理", text(order, R.id.bt_abnormal_order_request));
        assertTrue(order.findViewById(R.id.bt_abnormal_order_request).isEnabled());
        click(order, R.id.bt_abnormal_order_request);
        settle(100);
        assertEquals(BIKE, text(order, R.id.tv_agree_bikeno));
        // On the agreement step the button stays disabled until the choice is ticked.
        assertFalse(order.findViewById(R.id.bt_abnormal_order_request).isEnabled());
        click(order, R.id.ll_abnormal_order_choice);
        click(order, R.id.bt_abnormal_order_request);
        waitFor(order::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.user(phone).ul_status);
        // Handing the order screen's result back to the riding screen makes it close, since the
        // trip is over.
        shadowOf(riding).receiveResult(request.intent, shadowOf(order).getResultCode(), null);
        assertTrue(riding.isFinishing());

        // The trip has ended: a second report is refused with its message.
        Activity again = launch(AbnormalOrderActivity.class, request.intent);
        waitFor(() -> BIKE.equals(shown(again, R.id.tv_request_biekno)));
        click(again, R.id.bt_abnormal_order_request);
        settle(100);
        // The choice is ticked as before, so the refusal comes from the server, not from the form.
        click(again, R.id.ll_abnormal_order_choice);
        click(again, R.id.bt_abnormal_order_request);
        waitFor(() -> "行程不存在或已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void ridingHelpPopupGuidesReportsAndCopiesTheAccount() throws Exception {
        Activity riding = resumeRide();
        View help = popup(riding);
        assertEquals("WebActivity", opened(riding, help, R.id.ll_help_return_guide));
        assertEquals("FaultReportActivity", opened(riding, help, R.id.ll_help_fault_repair));
        help.findViewById(R.id.ll_help_artificial_services).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.ll_help_qrcode).getVisibility());
        // A long click with nothing installed for the target package shows a toast and starts
        // nothing.
        assertTrue(help.findViewById(R.id.iv_help_qrcode).performLongClick());
        assertEquals("未发现微信应用", ShadowToast.getTextOfLatestToast());
        Intent wechat = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "LauncherUI";
        // Registers a launcher activity for that package so the next long click can resolve it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(wechat, info);
        assertTrue(help.findViewById(R.id.iv_help_qrcode).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) riding.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long click copies the account to the clipboard and starts the package's launcher.
        assertEquals("EXAMPLEACCOUNT", clipboard.getText().toString());
        assertEquals("com.tencent.mm", shadowOf(riding).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void lockRepliesAndServerCodesSteerTheRide() throws Exception {
        Activity scan = scanFromMap();
        show(CODE);
        Activity opening = after(scan);
        LockDevice lock = new LockDevice(MAC);
        lock.advertise();
        pass(800);
        // A refused unlock ack starts nothing.
        BluetoothGattCharacteristic notify = BikeLockController.gatt.getService(BleGattCallback.SERVICE_UUID)
                .getCharacteristic(BleGattCallback.NOTIFY_UUID);
        notify.setValue(new byte[]{BleGattCallback.REPLY_UNLOCK, 1});
        // Calls the app's GATT callback directly, as if the lock had sent the notification.
        shadowOf(BikeLockController.gatt).getGattCallback().onCharacteristicChanged(BikeLockController.gatt, notify);
        settle(200);
        assertEquals(0, server.user(phone).ul_status);
        // A ride of bike 2 began meanwhile: the unlock request is refused with the server's message.
        get("/app/unlock?bikeuuid=5d1c7e2a9b3f4c60a8e1d2f3b4c5d602" + AT);
        // The lock still answers the unlock once, but the server refuses the trip and only the
        // other bike's trip exists.
        assertEquals(1, lock.answer());
        waitFor(() -> "开锁失败:您有进行中的行程".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.user(phone).trips.size());
        // Ends the other bike's trip and clears the riding screens so the second half starts
        // clean.
        closeRides();

        // The trip ended elsewhere: the lock says shut, the lock request is refused, the ride view returns.
        Activity riding = resumeRide();
        get("/app/lock?" + AT);
        // A fresh lock whose answer count starts at zero.
        LockDevice found = new LockDevice(MAC);
        click(riding, R.id.iv_riding_stop_riding);
        found.advertise();
        pass(800);
        waitFor(() -> found.answer() == 1);
        waitFor(() -> "关锁失败:没有进行中的行程".equals(ShadowToast.getTextOfLatestToast()));
        pass(1000);
        // The server's refusal does not end the ride; the close times out and the riding view
        // returns.
        assertEquals("关锁时间超时", ShadowToast.getTextOfLatestToast());
        pass(2000);
        settle(100);
        assertEquals("骑行中", text(riding, R.id.title_mid_text));
    }
}
