/*
 * Drives the account screens through Robolectric against the test backend. It covers the gate
 * shown to logged-out users, registering with an SMS code, identity entry, signing out, and the
 * requirement checks that choose which screen a user is sent to. Screens are launched and tapped
 * through AppTestBase. A started activity is either read by name, which consumes its pending
 * intent, or launched with next. server.user and server.smsCode read the backend's state to
 * confirm what the app sent.
 */
package com.tormedex.ddbike;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.tormedex.ddbike.activity.IdentityActivity;
import com.tormedex.ddbike.activity.MainMapActivity;
import com.tormedex.ddbike.activity.NoRegisterActivity;
import com.tormedex.ddbike.activity.RegisterActivity;
import com.tormedex.ddbike.activity.RentWayActivity;
import com.tormedex.ddbike.activity.WebActivity;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.mode.User;
import com.tormedex.ddbike.preference.AppPreferences;
import com.tormedex.ddbike.util.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: the not-registered gate, register and login, identity, sign out; and their rules. */
public class AccountTest extends AppTestBase {

    @Test
    public void loggedOutMapGatesLeadToRegisterAndCode999Too() throws Exception {
        MainMapActivity map = launch(MainMapActivity.class);
        // While logged out, the scan button, the phone icon and the title icon each send the user
        // to the gate.
        click(map, R.id.tv_main_scan_code);
        assertEquals("NoRegisterActivity", nextName(map));
        click(map, R.id.iv_main_phone);
        assertEquals("NoRegisterActivity", nextName(map));
        click(map, R.id.title_left);
        Activity gate = next(map);
        assertTrue(gate instanceof NoRegisterActivity);
        // The gate's register button opens registration and finishes the gate.
        click(gate, R.id.iv_no_register_register);
        assertEquals("RegisterActivity", nextName(gate));
        assertTrue(gate.isFinishing());

        // A session the server does not know: the map's rent check answers 999.
        AppPreferences.getInstance().setSession("stale");
        // These values only need to be unknown to the server.
        AppPreferences.getInstance().setUuid("stale");
        MainMapActivity stale = launch(MainMapActivity.class);
        // The 999 answer comes back asynchronously, so the test waits for a started activity
        // instead of reading it at once.
        assertTrue(awaitNext(stale) instanceof NoRegisterActivity);
    }

    @Test
    public void registerSendsCodeLogsInAndOpensIdentity() throws Exception {
        Activity gate = launch(NoRegisterActivity.class);
        click(gate, R.id.iv_no_register_register);
        Activity register = next(gate);
        click(register, R.id.tv_register_xy);
        Activity web = next(register);
        assertTrue(web instanceof WebActivity);
        // The agreement link opens the web screen with a URL ending in the agreement page, under
        // the agreement title.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/mobile/yonghuXY.html"));
        assertEquals("用户协议", text(web, R.id.title_mid_text));

        String phone = newPhone();
        // A number with its first digit removed is refused. After 300 ms the button still shows
        // the send label, so no countdown has started.
        type(register, R.id.et_register_phone, phone.substring(1));
        click(register, R.id.tv_register_send);
        settle(300);
        assertEquals("获取验证码", text(register, R.id.tv_register_send));
        type(register, R.id.et_register_phone, phone);
        click(register, R.id.tv_register_send);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the click's posted work. The countdown is checked only once the server holds
        // a code for the phone.
        waitFor(() -> server.smsCode(phone) != null);
        assertEquals("60s", text(register, R.id.tv_register_send));
        // Starting from 60s, 30.5 s of looper time leaves 30s on the button. Another 31 s runs the
        // countdown out and brings the send label back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("30s", text(register, R.id.tv_register_send));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", text(register, R.id.tv_register_send));

        String code = server.smsCode(phone);
        // A code with its first character removed produces no toast at all.
        type(register, R.id.et_register_sms, code.substring(1));
        click(register, R.id.tv_register_start);
        settle(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The wrong code is chosen so it can never equal the real one: 1111 when the code is 0000,
        // otherwise 0000. The server's rejection appears as a toast.
        type(register, R.id.et_register_sms, code.equals("0000") ? "1111" : "0000");
        click(register, R.id.tv_register_start);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_register_sms, code);
        click(register, R.id.tv_register_start);
        // The correct code finishes registration. The stored session and uuid must then match the
        // server's record for the user.
        waitFor(register::isFinishing);
        Backend.User user = server.user(phone);
        assertEquals(user.dd_session, AppPreferences.getInstance().getSession());
        assertEquals(user.dd_uuid, AppPreferences.getInstance().getUuid());
        assertTrue(UserManager.isLoggedIn());
        assertTrue(next(register) instanceof IdentityActivity);
        // The map's requests now carry the session: its rent check passes and the gate is gone.
        MainMapActivity map = launch(MainMapActivity.class);
        // Once the session is sent, scanning leads to identity entry instead of the gate.
        click(map, R.id.tv_main_scan_code);
        assertTrue(awaitNext(map) instanceof IdentityActivity);
    }

    @Test
    public void smsSendErrorAllowsSendingAgain() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        String phone = newPhone();
        type(register, R.id.et_register_phone, phone);
        // Requests to port 1 on the loopback address fail, so sending the code fails.
        System.setProperty("ddbike.backend", "http://127.0.0.1:1");
        click(register, R.id.tv_register_send);
        waitFor(() -> "获取验证码".equals(text(register, R.id.tv_register_send)));
        // Waiting another 1.1 s shows that no countdown tick changes the label after the failure.
        // The button must accept clicks again.
        settle(1100);
        assertEquals("获取验证码", text(register, R.id.tv_register_send));
        assertTrue(register.findViewById(R.id.tv_register_send).isClickable());
        // With the real backend restored, a second send must reach it.
        System.setProperty("ddbike.backend", server.url());
        click(register, R.id.tv_register_send);
        waitFor(() -> server.smsCode(phone) != null);
    }

    @Test
    public void identityFromMapScanOpensRentWay() throws Exception {
        String phone = newPhone();
        login(phone);
        MainMapActivity map = launch(MainMapActivity.class);
        click(map, R.id.tv_main_scan_code);
        Activity identity = awaitNext(map);
        assertTrue(identity instanceof IdentityActivity);
        type(identity, R.id.et_identity_name, "张三");
        // Submitting a name without an ID number leaves the server's name empty.
        click(identity, R.id.tv_identity_start);
        settle(300);
        assertEquals("", server.user(phone).ul_name);
        type(identity, R.id.et_identity_identity, "33010619900101123X");
        click(identity, R.id.tv_identity_start);
        // A valid ID number opens the rent-way screen, finishes identity entry, and stores the
        // number on the server.
        assertTrue(awaitNext(identity) instanceof RentWayActivity);
        assertTrue(identity.isFinishing());
        assertEquals("33010619900101123X", server.user(phone).ul_identification);

        Activity skipped = launch(IdentityActivity.class);
        // The title's skip text and the back button each just finish the screen.
        click(skipped, R.id.title_right_text);
        assertTrue(skipped.isFinishing());
        Activity back = launch(IdentityActivity.class);
        click(back, R.id.title_left);
        assertTrue(back.isFinishing());
    }

    @Test
    public void signOutFromSettingsBringsBackTheGates() throws Exception {
        login(newPhone());
        MainMapActivity map = launch(MainMapActivity.class);
        click(map, R.id.ll_mian_left_setting);
        Activity settings = next(map);
        settle(300);
        // Signing out finishes settings and clears the login. The map, still open, then sends scan
        // and title taps to the gate again.
        click(settings, R.id.tv_setting_sign_out);
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.isLoggedIn());
        click(map, R.id.tv_main_scan_code);
        assertEquals("NoRegisterActivity", nextName(map));
        click(map, R.id.title_left);
        assertEquals("NoRegisterActivity", nextName(map));
    }

    @Test
    public void requirementsOpenInOrderAndOtherCodesDoNotGate() throws Exception {
        Activity from = launch(NoRegisterActivity.class);
        String named = "\"ul_name\":\"张三\",\"ul_identification\":\"33010619900101123X\"";
        // Each case names the screen the basic check opens and the one the full check opens; null
        // means the check passes. A name alone needs identity entry. A name with an ID number,
        // whether auth type 1 or type 2 with score 650, still needs the rent-way screen.
        assertRequirement(from, "{\"ul_name\":\"张三\"}", "IdentityActivity", "IdentityActivity");
        assertRequirement(from, "{" + named + "}", "RentWayActivity", "RentWayActivity");
        assertRequirement(from, "{" + named + ",\"ul_auth_type\":1}", "RentWayActivity", "RentWayActivity");
        assertRequirement(from, "{" + named + ",\"ul_auth_type\":2,\"ul_zmxy_score\":650}",
                "RentWayActivity", "RentWayActivity");
        // Auth type 1 with a deposit passes the basic check, but the full check opens payment.
        // Type 2 with score 651 and a balance passes both checks.
        assertRequirement(from, "{" + named + ",\"ul_auth_type\":1,\"ul_deposit\":29900}", null, "PayActivity");
        assertRequirement(from, "{" + named + ",\"ul_auth_type\":2,\"ul_zmxy_score\":651,\"ul_balance_total\":1}",
                null, null);

        // 999 opens the gate (see the map test); any other failure code opens nothing.
        UserManager.handleErrorCode(from, 1);
        assertNull(nextName(from));
    }

    /** Sets the user; the basic check (login) and the full check (renting) open the given screens or none. */
    private static void assertRequirement(Activity from, String user, String basic, String full) {
        // The user is set directly on the application, with no server involved.
        DDApplication.getInstance().setUser(new Gson().fromJson(user, User.class));
        // A check returns true exactly when it opens nothing, so the boolean and the started
        // screen must agree. Reading the name consumes the intent, which keeps the full check's
        // screen apart from the basic check's.
        assertEquals(basic == null, UserManager.checkBasicRequirements(from));
        assertEquals(basic, nextName(from));
        assertEquals(full == null, UserManager.checkFullRequirements(from));
        assertEquals(full, nextName(from));
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Waits for the activity to start another one (after a server answer) and launches it. */
    private static Activity awaitNext(Activity from) throws Exception {
        // Peeking leaves the intent in place, so next can then consume it and launch the screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }
}
