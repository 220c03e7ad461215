/*
 * Drives the map screen through Robolectric against the test backend. It covers the camera and
 * nearby bikes, the location permission, bike taps with their walk route, reserving with its
 * countdown and restore, and the rent checks behind scanning. It also covers the service popup,
 * the drawer, the avatar flow, the first-run notice, back presses and resuming into a ride. Taps
 * are real touch events on the map view at a marker's projected screen point, and most steps wait
 * for the server's answer with waitFor. The server lives for the whole run, so tests that move its
 * clock or start a ride undo that in finally blocks.
 */
package com.tormedex.ddbike;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.tormedex.ddbike.activity.MainMapActivity;
import com.tormedex.ddbike.mode.BikeReserveIdDataInfo;
import com.tormedex.ddbike.mode.NearbyBikeData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen's jobs and the rules they rest on. */
public class MapTest extends AppTestBase {
    /**
     * The order panel shown when a bike is selected or reserved.
     */
    private static final int PANEL = R.id.fl_main_popup_order;
    /** A seed bike no other test moves. */
    private static final String BIKE3 = "5d1c7e2a9b3f4c60a8e1d2f3b4c5d603";

    @Test
    public void mapCentresOnDeviceAndShowsNearbyBikes() throws Exception {
        MainMapActivity map = openMap();
        LatLng centre = aMap(map).getCameraPosition().target;
        // The camera must start within 1e-6 of 30.2741, 120.1551. The count label and the bike
        // markers must both show three bikes.
        assertEquals(30.2741, centre.latitude, 1e-6);
        assertEquals(120.1551, centre.longitude, 1e-6);
        assertEquals("3", text(map, R.id.tv_main_bike_count));
        assertEquals(3, bikes(map).size());

        // A drag moves the camera: the loading animation runs while the map is queried again.
        MapView view = (MapView) map.findViewById(R.id.map);
        // A down, a move and an up make a drag that moves the camera.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        touch(view, MotionEvent.ACTION_UP, 150, 150);
        // The loop runs one task at a time, up to 50, so the loading indicator is caught before
        // the server's answer hides it again.
        for (int i = 0; i < 50 && !shown(map, R.id.iv_main_loading); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ImageView loading = (ImageView) map.findViewById(R.id.iv_main_loading);
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
        // After the answer arrives, the count shows again with the same three bikes.
        waitFor(() -> shown(map, R.id.tv_main_bike_count));
        assertEquals("3", text(map, R.id.tv_main_bike_count));

        // Leaving the map ends its location updates.
        close(map);
        LocationManager device = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(device).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void refusedLocationIsNotAskedAgainOnEachResume() throws Exception {
        String location = Manifest.permission.ACCESS_COARSE_LOCATION;
        // With the permission denied, setup makes the first request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        ActivityController<MainMapActivity> screen = controller(MainMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainMapActivity.class)).setup();
        PermissionsRequest ask = shadowOf(screen.get()).getLastRequestedPermission();
        assertEquals(location, ask.requestedPermissions[0]);
        // Even when a rationale may be shown, pausing and resuming must not ask again: the last
        // request must still be the same object.
        shadowOf(screen.get().getPackageManager()).setShouldShowRequestPermissionRationale(location, true);
        screen.pause().resume();
        assertSame(ask, shadowOf(screen.get()).getLastRequestedPermission());
    }

    @Test
    public void bikeTapShowsWalkRouteAndMapTapClearsIt() throws Exception {
        MainMapActivity map = openMap();
        // Selecting a bike swaps its icon and opens the panel, showing the walk time, the distance
        // and the bike's coordinates.
        Marker bike = tapBike(map, BIKE3);
        assertTrue(icon(bike, R.drawable.main_icon_bike_selected));
        assertTrue(shown(map, PANEL));
        assertEquals("3分钟", text(map, R.id.tv_main_time));
        assertEquals("265米", text(map, R.id.tv_main_distance));
        assertEquals("纬度30.27185经度120.15604", text(map, R.id.tv_main_target_location));
        // While the route is shown, there is one marker on the map besides the three bikes.
        assertEquals(4, aMap(map).getMapScreenMarkers().size());

        // A tap at 2, 2 lands on empty map. It deselects the bike, restores its icon and removes
        // the extra marker.
        tap(map, 2, 2);
        assertFalse(shown(map, PANEL));
        assertTrue(shown(map, R.id.rl_main_begin_label));
        assertTrue(icon(bike, R.drawable.main_icon_bike_normal));
        assertEquals(3, aMap(map).getMapScreenMarkers().size());
    }

    @Test
    public void reserveCountsDownCancelResetsAndResumeRestores() throws Exception {
        login(newPhone());
        MainMapActivity map = openMap();
        tapBike(map, BIKE3);
        String distance = text(map, R.id.tv_main_distance);
        click(map, R.id.tv_main_order_order);
        // The reservation answer fills in the bike number. The timer starts at 10:00 and reads
        // 9:59 a second later, and the order button is hidden.
        waitFor(() -> text(map, R.id.tv_order_number).equals("8800000003"));
        assertEquals("10:00", text(map, R.id.tv_order_time));
        settle(1000);
        assertEquals("9:59", text(map, R.id.tv_order_time));
        assertFalse(shown(map, R.id.tv_main_order_order));

        // Cancelling brings back the order button and the normal layout, hides the panel, and
        // leaves no reservation on the server.
        click(map, R.id.tv_main_order_cancel);
        // The map's opening reservation check may answer late and hide the panel first: wait for the cancel's answer.
        waitFor(() -> shown(map, R.id.tv_main_order_order));
        assertFalse(shown(map, PANEL));
        assertTrue(shown(map, R.id.ll_order_normal));
        assertNull(reservation());

        // The server's clock moves so the 24-hour expiry falls in the 12 o'clock hour.
        get("/app/bikereserve?bikeuuid=" + BIKE3);
        // The shift moves the expiry to 12:mm:ss on the same day or the next. An expiry at 15:20
        // becomes 12:20 the next day, a shift of 21 hours; one at 09:10 becomes 12:10 the same
        // day, a shift of 3 hours.
        Calendar noon = Calendar.getInstance();
        noon.setTime(expiry());
        long before = noon.getTimeInMillis();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        if (noon.getTimeInMillis() < before) {
            noon.add(Calendar.DAY_OF_MONTH, 1);
        }
        get("/app/unbikereserve?bikereserveid=" + reservation().getBr_uuid());
        // The first reservation is already cancelled. The server clock now moves forward by the
        // shift, and the finally block moves it back by the same amount.
        server.advanceClock(noon.getTimeInMillis() - before);
        try {
            get("/app/bikereserve?bikeuuid=" + BIKE3);
            // left is the number of seconds until the new expiry, measured by this machine's
            // clock.
            long left = (expiry().getTime() - System.currentTimeMillis()) / 1000;
            MainMapActivity again = launch(MainMapActivity.class);
            // A fresh map must restore the reservation from the server, with the same bike number,
            // the same walk distance, and a timer within 3 s of left.
            waitFor(() -> text(again, R.id.tv_order_number).equals("8800000003")
                    && text(again, R.id.tv_main_distance).equals(distance));
            assertEquals(left, seconds(text(again, R.id.tv_order_time)), 3);
            // The reservation is cancelled while the shifted clock is still in effect.
            click(again, R.id.tv_main_order_cancel);
            waitFor(() -> !shown(again, PANEL));
        } finally {
            server.advanceClock(before - noon.getTimeInMillis());
        }
    }

    @Test
    public void reserveAnswerCodes() throws Exception {
        // 999: no session opens the register screen.
        MainMapActivity map = openMap();
        // With no login the reserve answer is 999, which opens the gate.
        tapBike(map, BIKE3);
        click(map, R.id.tv_main_order_order);
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals("NoRegisterActivity", nextName(map));

        // Other codes show the server's message and leave the panel as it was.
        server.user(login(newPhone()).getData().getUl_mobile()).ul_status = 1;
        click(map, R.id.tv_main_order_order);
        waitFor(() -> "骑行中不能预约".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(map, R.id.tv_main_order_order));
    }

    @Test
    public void restoredReservationExpiresAndPanelIsReset() throws Exception {
        login(newPhone());
        tapBike(openMap(), BIKE3);
        // Reserving while the clock is 590 s behind, and then restoring the clock, leaves about 10
        // s of the ten-minute reservation.
        server.advanceClock(-590000);
        get("/app/bikereserve?bikeuuid=" + BIKE3);
        server.advanceClock(590000);
        // A new map restores that reservation from the server.
        MainMapActivity map = launch(MainMapActivity.class);
        waitFor(() -> text(map, R.id.tv_order_number).equals("8800000003")
                && !text(map, R.id.tv_main_distance).isEmpty());
        // The reserved time runs out.
        for (int i = 0; i < 9 && shown(map, PANEL); i++) {
            // Each round idles the looper for the time shown plus 2 s, for up to 9 rounds, until
            // the panel hides.
            ShadowLooper.idleMainLooper(seconds(text(map, R.id.tv_order_time)) + 2, TimeUnit.SECONDS);
        }
        assertFalse(shown(map, PANEL));
        // The restored route has no tapped marker; a map tap clears it.
        tap(map, 2, 2);
        // The map tap clears the restored route and shows the begin label again.
        assertTrue(shown(map, R.id.rl_main_begin_label));
        // Tapping any bike afterwards gives the normal unreserved panel, with its order button.
        tapBike(map, ((NearbyBikeData) bikes(map).get(0).getObject()).getBl_uuid());
        assertTrue(shown(map, R.id.tv_main_order_order));
        assertTrue(shown(map, R.id.ll_order_normal));
        get("/app/unbikereserve?bikereserveid=" + reservation().getBr_uuid());
    }

    @Test
    public void scanOpensEachMissingRequirementThenScanning() throws Exception {
        login(newPhone());
        MainMapActivity map = openMap();
        // Each missing requirement opens its own screen. The server calls between scans supply the
        // identity, the credit query and a paid deposit order, after which scanning opens.
        assertEquals("IdentityActivity", scan(map));
        get("/app/VerifyIdcard?name=%E5%BC%A0%E4%B8%89&idcard=33010619900101123X");
        assertEquals("RentWayActivity", scan(map));
        get("/app/zmxyQueryScore");
        assertEquals("PayActivity", scan(map));
        get("/app/alipay?gd_id=1");
        server.markPaid(server.lastOrder());
        assertEquals("ScanningActivity", scan(map));
    }

    @Test
    public void scanRefusesLoggedOutLowCreditAndRunningRefund() throws Exception {
        MainMapActivity map = openMap();
        // While logged out, scanning goes straight to the gate.
        click(map, R.id.tv_main_scan_code);
        assertEquals("NoRegisterActivity", nextName(map));

        // The user's server fields are set directly so that only the score blocks renting. At 39
        // the rent is refused with a toast and no screen opens.
        Backend.User user = server.user(login(newPhone()).getData().getUl_mobile());
        user.ul_name = "张三";
        user.ul_identification = "33010619900101123X";
        user.ul_auth_type = 1;
        user.ul_deposit = 29900;
        user.ul_balance_total = 1000;
        user.ul_score = 39;
        assertNull(scan(map));
        assertEquals("信用分不足！无法借车", ShadowToast.getTextOfLatestToast());
        // A score of 40 passes, but a refund in progress is refused.
        user.ul_score = 40;
        user.ul_refund = 1;
        assertNull(scan(map));
        assertEquals("押金退款中，无法租车", ShadowToast.getTextOfLatestToast());
        // With auth type 2 and score 700, the same user reaches scanning even though the refund
        // flag is still set.
        user.ul_auth_type = 2;
        user.ul_zmxy_score = 700;
        assertEquals("ScanningActivity", scan(map));
    }

    @Test
    public void servicePopupEntriesWork() throws Exception {
        login(newPhone());
        MainMapActivity map = openMap();
        // Each entry is tapped on a freshly shown popup. The guide entry dismisses the popup and
        // opens the guide URL.
        PopupWindow popup = service(map);
        popup.getContentView().findViewById(R.id.ll_service_user_guide).performClick();
        assertFalse(popup.isShowing());
        assertEquals("https://api.example/mobile/yonghuzhinan.html",
                shadowOf(map).getNextStartedActivity().getStringExtra("url"));
        service(map).getContentView().findViewById(R.id.ll_service_fault_reporte).performClick();
        assertEquals("FaultReportActivity", nextName(map));
        service(map).getContentView().findViewById(R.id.ll_service_illegal_proof).performClick();
        assertEquals("IllegalProofActivity", nextName(map));

        View content = service(map).getContentView();
        // The support entry reveals the QR code within the same popup.
        content.findViewById(R.id.ll_service_artificial_services).performClick();
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_service_qrcode).getVisibility());
        // With no WeChat launcher installed, a long click only shows a toast.
        content.findViewById(R.id.iv_service_qrcode).performLongClick();
        assertEquals("未发现微信应用", ShadowToast.getTextOfLatestToast());
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Once a launcher activity exists for WeChat's package, the long click copies the account
        // name to the clipboard and starts that activity.
        shadowOf(map.getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(map.getPackageManager()).addIntentFilterForActivity(wechat, launcher);
        content.findViewById(R.id.iv_service_qrcode).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) map.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EXAMPLEACCOUNT", clipboard.getText().toString());
        assertEquals(wechat, shadowOf(map).getNextStartedActivity().getComponent());
    }

    @Test
    public void titleIconOpensDrawerWithPhoneAndEntries() throws Exception {
        String phone = login(newPhone()).getData().getUl_mobile();
        MainMapActivity map = openMap();
        openDrawer(map);
        // The drawer shows the logged-in phone number.
        assertEquals(phone, text(map, R.id.tv_main_left_phone));
        int[] entries = {R.id.ll_mian_left_trip, R.id.ll_mian_left_wallet, R.id.ll_main_left_credit,
                R.id.ll_left_invitation, R.id.ll_mian_left_setting};
        String[] screens = {"Trip", "MyWallet", "Credit", "Invitation", "Setting"};
        // The two arrays pair each drawer entry with the screen it opens, in order.
        for (int i = 0; i < entries.length; i++) {
            click(map, entries[i]);
            assertEquals(screens[i] + "Activity", nextName(map));
        }
        click(map, R.id.ll_main_left_user_help);
        // The help entry opens a screen with the guide title passed as its title extra.
        assertEquals("用户指南", shadowOf(map).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void avatarTakenOrPickedIsCroppedShownAndUploaded() throws Exception {
        String phone = login(newPhone()).getData().getUl_mobile();
        MainMapActivity map = openMap();
        // With the camera denied, taking a photo first asks for the permission. Granting it and
        // replaying the result starts the capture.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(map, R.id.civ_main_head);
        popup().getContentView().findViewById(R.id.bt_upload_take_photo).performClick();
        PermissionsRequest ask = shadowOf(map).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        map.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0});
        Intent capture = shadowOf(map).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A camera result carrying no data leads to a crop of the file the app chose.
        shadowOf(map).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(map).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The camera's picture, in the file the app named for it.
        File photo = new File(crop.getData().getPath());
        // A 640 by 480 JPEG is written to that file so it holds a decodable picture.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop's bitmap must be shown as the very same object and then uploaded. The toast and
        // the server's non-empty avatar field confirm the upload.
        shadowOf(map).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView head = (ImageView) map.findViewById(R.id.civ_main_head);
        assertTrue(((BitmapDrawable) head.getDrawable()).getBitmap() == cropped);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("", server.user(phone).ul_headimg);
        // The drawer shows the avatar the backend now serves.
        openDrawer(map);
        // After the drawer opens, the avatar becomes a drawable of a type other than
        // BitmapDrawable.
        waitFor(() -> head.getDrawable() != null && !(head.getDrawable() instanceof BitmapDrawable));

        click(map, R.id.civ_main_head);
        // Picking from the album sends the picked URI straight to cropping.
        popup().getContentView().findViewById(R.id.bt_upload_from_album).performClick();
        Intent pick = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(photo);
        shadowOf(map).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(map).getNextStartedActivity().getData());
    }

    @Test
    public void firstRunNoticeShowsUntilNoMore() throws Exception {
        launch(MainMapActivity.class);
        // The first launch shows the notice. Its know button only dismisses it, so the next launch
        // shows a new dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_dialog_know).performClick();
        assertFalse(notice.isShowing());
        launch(MainMapActivity.class);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotEquals(notice, again);
        // After the no-more button, a third launch shows no dialog, so the latest one is still the
        // second.
        again.findViewById(R.id.tv_dialog_no_more).performClick();
        launch(MainMapActivity.class);
        assertEquals(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnceWarnsTwiceExits() throws Exception {
        MainMapActivity map = openMap();
        // The first back press only warns; the second one finishes the screen.
        map.onBackPressed();
        assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    @Test
    public void resumeWhileRidingOpensRiding() throws Exception {
        login(newPhone());
        // Unlocking a bike at this location starts a ride. The finally block locks it again so
        // later tests do not inherit a running ride.
        String place = "&location=120.196707,30.301049";
        get("/app/unlock?bikeuuid=5d1c7e2a9b3f4c60a8e1d2f3b4c5d605" + place);
        try {
            MainMapActivity map = launch(MainMapActivity.class);
            // A map launched during a ride opens the riding screen once the server answers.
            waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
            assertEquals("RidingActivity", nextName(map));
        } finally {
            get("/app/lock?capacity=100" + place);
        }
    }

    private static MainMapActivity openMap() throws Exception {
        MainMapActivity map = launch(MainMapActivity.class);
        // The map counts as ready when the loading indicator is hidden and at least one bike
        // marker exists.
        waitFor(() -> !shown(map, R.id.iv_main_loading) && !bikes(map).isEmpty());
        return map;
    }

    /** Taps the title icon; the drawer slides in as the screen draws. */
    private static void openDrawer(MainMapActivity map) throws Exception {
        click(map, R.id.title_left);
        // The drawer moves only as the window draws, so each poll draws the decor view into an
        // off-screen 480 by 800 bitmap until the drawer reports open.
        Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            map.getWindow().getDecorView().draw(screen);
            return ((DrawerLayout) map.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
        });
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static AMap aMap(MainMapActivity map) {
        return ((MapView) map.findViewById(R.id.map)).getMap();
    }

    private static List<Marker> bikes(MainMapActivity map) {
        // Only markers carrying NearbyBikeData count as bikes; route markers are left out.
        return aMap(map).getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof NearbyBikeData)
                .collect(Collectors.toList());
    }

    /** Taps a bike's marker and waits for the address at the end of its route. */
    private static Marker tapBike(MainMapActivity map, String uuid) throws Exception {
        // The address shown before the tap is kept so the wait can see it change. A tap whose
        // route ends at the same address would time out.
        String address = text(map, R.id.tv_main_target_location);
        Marker bike = bikes(map).stream().filter(m -> ((NearbyBikeData) m.getObject()).getBl_uuid().equals(uuid))
                .findFirst().get();
        // The bike's position is projected to screen pixels so the touch lands on its marker.
        Point point = aMap(map).getProjection().toScreenLocation(bike.getPosition());
        tap(map, point.x, point.y);
        waitFor(() -> !text(map, R.id.tv_main_target_location).equals(address));
        return bike;
    }

    private static boolean icon(Marker marker, int drawable) {
        // Icons are compared pixel by pixel with the decoded resource.
        return marker.getOptions().getIcon().getBitmap()
                .sameAs(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
    }

    /** A finger tap on the map view, as a user taps. */
    private static void tap(MainMapActivity map, int x, int y) throws Exception {
        MapView view = (MapView) map.findViewById(R.id.map);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // The short settle lets the map handle the tap.
        settle(50);
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the same down time and event time, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** "m:ss" in seconds. */
    private static int seconds(String shown) {
        // The text is split at the colon into minutes and seconds, so 9:59 gives 9 × 60 + 59 =
        // 599. The minutes part may run past 59.
        return Integer.parseInt(shown.replaceAll(":.*", "")) * 60 + Integer.parseInt(shown.replaceAll(".*:", ""));
    }

    /** The user's reservation on the server, or null. */
    private static BikeReserveIdDataInfo.BikereserveidData reservation() throws Exception {
        // The reservation is fetched with the stored session headers; getData gives null when the
        // user has none.
        return new Gson().fromJson(get("/app/getbikereserve"), BikeReserveIdDataInfo.class).getData();
    }

    private static Date expiry() throws Exception {
        // The expiry text is parsed with this pattern in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(reservation().getBr_expritime());
    }

    /** Taps scan and waits for the rent check; the screen it opens, or null. */
    private static String scan(MainMapActivity map) throws Exception {
        click(map, R.id.tv_main_scan_code);
        // The rent check shows a loading dialog, and its closing marks the answer. nextName then
        // reads the started screen, or null when nothing was started.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        return nextName(map);
    }

    private static PopupWindow service(MainMapActivity map) throws Exception {
        PopupWindow before = popup();
        click(map, R.id.iv_main_phone);
        // The previous popup may still be the latest one, so the wait lasts until a different
        // popup has been shown.
        waitFor(() -> popup() != before);
        return popup();
    }
}
