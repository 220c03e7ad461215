/*
 * Drives the wallet, top-up, rent-way, credit-authorisation, trade-record and trip screens under
 * Robolectric against the test server `server`. Each test sets its state up through get calls to
 * /app/ paths and hooks such as markPaid and lastOrder. Payments never leave the app: a test waits
 * for the order the app creates, marks it paid on the server, then checks the screen, the toast
 * and the balance or deposit. Activities are built through start, which records each controller in
 * `screens` so closeScreens can destroy them after every test.
 */
package com.tormedex.ddbike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tormedex.ddbike.activity.MainMapActivity;
import com.tormedex.ddbike.activity.MyWalletActivity;
import com.tormedex.ddbike.activity.PayActivity;
import com.tormedex.ddbike.activity.SettingActivity;
import com.tormedex.ddbike.adapter.BalanceGoodsAdapter;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.mode.BalanceGoodsData;
import com.tormedex.ddbike.mode.PayResultData;
import com.tormedex.ddbike.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet, top-up, rent way, Sesame authorisation, trade records and trips, from the screens that open them.
 */
public class WalletTest extends AppTestBase {
    /**
     * Resident ID numbers sent to /app/VerifyIdcard. The credit test expects the seed to score
     * ID_600 at 600, below the 650 limit. The change-rent-way test needs ID to score above that
     * limit.
     */
    private static final String ID = "33010619900101123X", ID_600 = "330106198506152340";
    /**
     * A location in the backend's "lng,lat" order, used for the unlock and the lock of every test
     * ride.
     */
    private static final String HERE = "120.1551,30.2741";
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Test
    public void walletShowsFreshAccountAndRefundsTheDeposit() throws Exception {
        String mobile = user(null);
        MainMapActivity map = open(MainMapActivity.class);
        click(map, R.id.ll_mian_left_wallet);
        // The wallet is started from exactly the intent the map's side menu launched.
        ActivityController<Activity> screen = start(shadowOf(map).getNextStartedActivity());
        Activity wallet = screen.get();
        assertEquals("0.00", text(wallet, R.id.tv_wallet_balance));
        // The map's and the wallet's opening rent checks are answered first, so none of them
        // arrives after the refresh below with the old balance.
        settle(500);
        // Goods 100 is the 299-yuan deposit, and goods 2 is the 50-yuan card with a 5-yuan bonus.
        // The balance becomes 5000 + 500 = 5500 fen, shown as 55.00 once a pause and resume make
        // the wallet reload.
        buy(100);
        buy(2);
        screen.pause().resume();
        waitFor(() -> text(wallet, R.id.tv_wallet_balance).equals("55.00"));
        assertEquals("押金299元", text(wallet, R.id.tv_wallet_type));

        click(wallet, R.id.tv_wallet_deposit_refund);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_dialog_content);
        // The first yes sends the refund request. The dialog stays open, showing progress text
        // until the server's answer replaces it.
        assertTrue(dialog.findViewById(R.id.tv_dialog_yes).performClick());
        assertEquals("正在申请退款", content.getText().toString());
        waitFor(() -> content.getText().toString().equals("押金299元已退回"));
        assertEquals(0, server.user(mobile).ul_deposit);
        dialog.findViewById(R.id.tv_dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> text(wallet, R.id.tv_wallet_type).equals("押金0元"));
        assertEquals(View.GONE, wallet.findViewById(R.id.tv_wallet_deposit_refund).getVisibility());
    }

    @Test
    public void walletLineFollowsRentWayAndRefundState() throws Exception {
        // The test changes fields of the server's User object directly, and each pause and resume
        // makes the wallet read them again.
        Backend.User user = server.user(user(null));
        ActivityController<MyWalletActivity> wallet = start(MyWalletActivity.class);
        Activity screen = wallet.get();
        assertEquals("未选择租车方式", text(screen, R.id.tv_wallet_type));
        settle(500);
        // Rent way 2 makes the line show the credit score, and it shows no refund action.
        user.ul_auth_type = 2;
        user.ul_zmxy_score = 700;
        resumeAndWait(wallet, "芝麻信用700分");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_wallet_deposit_refund).getVisibility());
        user.ul_auth_type = 1;
        user.ul_deposit = 29900;
        // A refund flag of 1 hides the refund action even with a deposit paid; clearing it below
        // brings the action back.
        user.ul_refund = 1;
        resumeAndWait(wallet, "押金299元");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_wallet_deposit_refund).getVisibility());
        user.ul_refund = 0;
        wallet.pause().resume();
        waitFor(() -> screen.findViewById(R.id.tv_wallet_deposit_refund).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rechargeAsksForIdentityThenRentWayFirst() throws Exception {
        String mobile = newPhone();
        login(mobile);
        buy(100);
        // The deposit is bought before any ID check, and this login loads that state into the app:
        // with a deposit but no identity, recharge must ask for the identity first.
        login(mobile);
        Activity wallet = open(MyWalletActivity.class);
        click(wallet, R.id.tv_wallet_recharge);
        assertEquals("IdentityActivity", nextName(wallet));
        get("/app/VerifyIdcard?name=Li&idcard=" + ID);
        get("/app/refund");
        // With the identity verified and the deposit refunded, recharge must now ask for the rent
        // way instead.
        login(mobile);
        click(wallet, R.id.tv_wallet_recharge);
        assertEquals("RentWayActivity", nextName(wallet));
    }

    @Test
    public void topUpWithAlipayCreditsOnlyAPaidOrder() throws Exception {
        // ID checked, deposit (goods 100) paid and a zero balance, so recharge goes straight to
        // the pay screen.
        String mobile = user(ID, 100);
        Activity wallet = open(MyWalletActivity.class);
        click(wallet, R.id.tv_wallet_recharge);
        Activity pay = openNext(wallet);
        ViewPager cards = pay.findViewById(R.id.vp_pay);
        waitFor(() -> cards.getAdapter() != null && cards.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.tv_card_pay_name)).getText().toString());
        }
        // containsAll rather than an ordered list, since the order of the pager's child views need
        // not follow the page order.
        assertTrue(names.containsAll(Arrays.asList("充10元", "充50元送5元", "充100元送20元")));
        click(pay, R.id.tv_pay_pay_gz);
        Intent rules = shadowOf(pay).getNextStartedActivity();
        assertEquals("充值规则", rules.getStringExtra("title"));
        assertTrue(rules.getStringExtra("url").endsWith("/mobile/chongzhiGZ.html"));

        // Page 1 is the 50-yuan card with a 5-yuan bonus, credited below as 5000 + 500 = 5500 fen.
        cards.setCurrentItem(1);
        // The newest order is still the deposit order from user(), so a change of lastOrder shows
        // the tap created a new order.
        String deposit = server.lastOrder();
        click(pay, R.id.tv_pay_start);
        waitFor(() -> !server.lastOrder().equals(deposit));
        // This order is left unpaid: after 1.5 seconds nothing is credited and the screen stays
        // open.
        settle(1500);
        assertEquals(0, server.user(mobile).ul_balance_total);
        assertFalse(pay.isFinishing());

        String unpaid = server.lastOrder();
        // A second tap creates a fresh order, which is paid on the server before the app learns
        // the result.
        click(pay, R.id.tv_pay_start);
        payNewOrder(unpaid);
        waitFor(pay::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5500, server.user(mobile).ul_balance_total);
    }

    @Test
    public void topUpWithWeChatIsVerifiedWhenWeChatAnswers() throws Exception {
        String mobile = user(ID, 100);
        // Kept as a controller so the screen can be stopped and restarted around the trip to
        // WeChat.
        ActivityController<PayActivity> pay = start(PayActivity.class);
        waitFor(() -> ((ViewPager) pay.get().findViewById(R.id.vp_pay)).getAdapter() != null);
        click(pay.get(), R.id.iv_pay_wechat_select);
        assertFalse(pay.get().findViewById(R.id.iv_pay_alipay_select).isSelected());
        String before = server.lastOrder();
        click(pay.get(), R.id.tv_pay_start);
        payNewOrder(before);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Pause and stop stand for the user leaving for WeChat once the order is paid and the
        // latest dialog has closed.
        pay.pause().stop();

        // A default PayResp (error code 0) plus this bundle imitate WeChat's reply: the response
        // fields, the token extra the SDK's handleIntent checks for, and a content naming this
        // app's WeChat id.
        PayResp resp = new PayResp();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + DDApplication.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send starts WXPayEntryActivity with these extras, and Robolectric records that start on
        // the application, where the test picks it up.
        Activity entry = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(entry.isFinishing());
        // Coming back must make the pay screen verify the order and close. The first card shown
        // (10 yuan, no bonus) credits 1000 fen.
        pay.restart().resume();
        waitFor(pay.get()::isFinishing);
        assertEquals(1000, server.user(mobile).ul_balance_total);
    }

    @Test
    public void paymentStatusesDriveThePayScreens() throws Exception {
        user(ID);
        PayActivity pay = open(PayActivity.class);
        post(0);
        post(5);
        post(2);
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        post(3);
        assertEquals("充值关闭", ShadowToast.getTextOfLatestToast());
        post(4);
        // Finishing cannot be undone, so this one check shows that none of statuses 0, 5, 2, 3 and
        // 4 closed the screen; only 1 does.
        assertFalse(pay.isFinishing());
        post(1);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void firstRentWayBySesameCreditLeadsOnToTopUp() throws Exception {
        user(ID);
        Activity wallet = open(MyWalletActivity.class);
        click(wallet, R.id.tv_wallet_recharge);
        Activity rentWay = openNext(wallet);
        // With an ID but no deposit or score, recharge opens the rent-way screen, whose start
        // button begins on credit verification.
        assertEquals("验证", text(rentWay, R.id.tv_rent_way_start));
        click(rentWay, R.id.tv_rent_way_start);
        // The credit screen is started for a result, so its intent comes from the for-result
        // record.
        Intent zmxyIntent = shadowOf(rentWay).getNextStartedActivityForResult().intent;
        Activity zmxy = open(zmxyIntent);
        authorise(zmxy);
        waitFor(zmxy::isFinishing);
        // Robolectric does not pass this result to the separately built rent-way screen, so
        // receiveResult below hands it over.
        assertEquals(12, shadowOf(zmxy).getResultCode());
        shadowOf(rentWay).receiveResult(zmxyIntent, 12, null);
        assertEquals("PayActivity", nextName(rentWay));
        assertTrue(rentWay.isFinishing());
    }

    @Test
    public void firstRentWayByDepositPaysTheDeposit() throws Exception {
        String mobile = user(ID);
        Activity wallet = open(MyWalletActivity.class);
        click(wallet, R.id.tv_wallet_recharge);
        Activity rentWay = openNext(wallet);
        // The deposit price comes from the server; waiting for 299 yuan makes sure the goods have
        // loaded before choosing.
        waitFor(() -> text(rentWay, R.id.tv_rent_way_money).equals("299元"));
        click(rentWay, R.id.rl_rent_way_deposit);
        assertEquals("支付", text(rentWay, R.id.tv_rent_way_start));
        assertEquals(View.VISIBLE, rentWay.findViewById(R.id.rl_rent_way_alipay).getVisibility());
        String before = server.lastOrder();
        click(rentWay, R.id.tv_rent_way_start);
        payNewOrder(before);
        waitFor(rentWay::isFinishing);
        assertEquals(29900, server.user(mobile).ul_deposit);
        // Billing gives a user without a rent way the deposit way (1) together with the 29900-fen
        // deposit.
        assertEquals(1, server.user(mobile).ul_auth_type);
    }

    @Test
    public void changeRentWayFromSettings() throws Exception {
        String mobile = newPhone();
        login(mobile);
        get("/app/VerifyIdcard?name=Li&idcard=" + ID);
        get("/app/zmxyQueryScore");
        // The score query has already set rent way 2 for this ID, and this login loads that state
        // into the app.
        login(mobile);
        Activity settings = open(SettingActivity.class);
        click(settings, R.id.rl_setting_rent_way);
        Activity change = openNext(settings);
        settle(300);
        click(change, R.id.rl_change_rent_way_deposit);
        assertEquals("充值", text(change, R.id.tv_change_rent_way_start));
        String before = server.lastOrder();
        click(change, R.id.tv_change_rent_way_start);
        payNewOrder(before);
        waitFor(change::isFinishing);
        // Billing keeps an existing rent way, so the switch from 2 to 1 must come from the app
        // asking the server after the payment.
        waitFor(() -> server.user(mobile).ul_auth_type == 1);
        assertEquals(29900, server.user(mobile).ul_deposit);

        click(settings, R.id.rl_setting_rent_way);
        Activity again = openNext(settings);
        waitFor(() -> text(again, R.id.tv_change_rent_way_deposit).equals("299元"));
        click(again, R.id.rl_change_rent_way_sesame_credit);
        assertEquals("更换", text(again, R.id.tv_change_rent_way_start));
        // Clears earlier toasts so none of them can end the wait below.
        ShadowToast.reset();
        click(again, R.id.tv_change_rent_way_start);
        waitFor(() -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.user(mobile).ul_auth_type);
        // A deposit is paid now, so switching back to it needs no payment.
        click(again, R.id.rl_change_rent_way_deposit);
        click(again, R.id.tv_change_rent_way_start);
        waitFor(() -> server.user(mobile).ul_auth_type == 1);
    }

    @Test
    public void sesameAuthorisationBelow650ShowsItsMessage() throws Exception {
        String mobile = user(ID_600);
        Activity settings = open(SettingActivity.class);
        click(settings, R.id.rl_setting_rent_way);
        Activity change = openNext(settings);
        click(change, R.id.rl_change_rent_way_sesame_credit);
        click(change, R.id.tv_change_rent_way_start);
        // With no score known yet, choosing credit opens the authorisation page for a result.
        Activity zmxy = open(shadowOf(change).getNextStartedActivityForResult().intent);
        String url = authorise(zmxy);
        // The page loaded is the one the server's zmxyauth answer names for this user's uuid.
        assertEquals(server.url() + "/mobile/zmxyAuthorize.html?uuid=" + server.user(mobile).dd_uuid, url);
        waitFor(() -> "芝麻信用分不足650!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(zmxy.isFinishing());
        assertEquals(600, server.user(mobile).ul_zmxy_score);

        // With the score known the switch is asked of the server, which refuses it.
        click(settings, R.id.rl_setting_rent_way);
        Activity again = openNext(settings);
        waitFor(() -> text(again, R.id.tv_change_rent_way_zmxy_score).equals("600分"));
        click(again, R.id.rl_change_rent_way_sesame_credit);
        click(again, R.id.tv_change_rent_way_start);
        waitFor(() -> "芝麻信用分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.user(mobile).ul_auth_type);
    }

    @Test
    public void topUpCardsMarkTheSelectedOne() {
        // Gson reads this lenient JSON (unquoted keys, single quotes) into one goods item, used
        // for both cards.
        BalanceGoodsData goods = new Gson().fromJson("{gd_id:1,gd_name:'充10元',gd_color:'#FF8A00'}",
                BalanceGoodsData.class);
        BalanceGoodsAdapter adapter = new BalanceGoodsAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(goods, goods));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        BalanceGoodsAdapter.BalanceViewHolder card = adapter.onCreateViewHolder(list, 0);
        // Bound at position 1, so the click must record 1 and not the first index.
        adapter.onBindViewHolder(card, 1);
        View mark = card.itemView.findViewById(R.id.iv_card_pay_select);
        assertFalse(mark.isSelected());
        card.itemView.performClick();
        // The mark is read after a fresh bind, which is where the adapter applies the selection.
        adapter.onBindViewHolder(card, 1);
        assertTrue(mark.isSelected());
        assertEquals(1, adapter.getSelectedPosition());
    }

    @Test
    public void tradeRecordsPageAndShowEachKindOfTrade() throws Exception {
        // Seven top-ups of goods 1, then a WeChat deposit, goods 2 with its bonus, and one ride
        // make 11 trades. That is one more than a page of 10.
        String mobile = user(ID, 1, 1, 1, 1, 1, 1, 1);
        get("/app/wechatPrePay?gd_id=100");
        // Paid directly, since buy only creates Alipay orders.
        server.markPaid(server.lastOrder());
        buy(2);
        ride("8800000001");
        Activity wallet = open(MyWalletActivity.class);
        click(wallet, R.id.title_right_text);
        Activity records = openNext(wallet);
        RecyclerView list = records.findViewById(R.id.rv_trade_record);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        settle(100);
        // Rows come newest first, so row 0 is the ride, the last trade (index 10), charged 1.00
        // yuan.
        assertEquals("骑车消费 钱包支付 -1.00 " + server.user(mobile).trades.get(10).tli_createtime, row(list, 0));
        assertTrue(row(list, 1).startsWith("充返 充返 +5.00 "));
        assertTrue(row(list, 2).startsWith("充值 支付宝 +50.00 "));
        assertTrue(row(list, 3).startsWith("交押金 微信 +299.00 "));
        pageBoth(records, R.id.ptr_trade_record, list, 11);
    }

    @Test
    public void tripsPageAndATapOpensTheFaultReport() throws Exception {
        user(ID);
        for (int i = 0; i < 11; i++) {
            // Ten rides on one bike, then the eleventh on another, so the newest trip (row 0) is
            // the only one on 8800000002.
            ride(i < 10 ? "8800000001" : "8800000002");
        }
        MainMapActivity map = open(MainMapActivity.class);
        click(map, R.id.ll_mian_left_trip);
        Activity trips = openNext(map);
        RecyclerView list = trips.findViewById(R.id.rv_trip);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        pageBoth(trips, R.id.ptr_trip, list, 11);
        settle(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_adapter_trip).performClick();
        Intent report = shadowOf(trips).getNextStartedActivity();
        assertTrue(report.getComponent().getClassName().endsWith(".FaultReportActivity"));
        assertEquals("8800000002", report.getStringExtra("BIKE_NO"));
    }

    @After
    public void closeScreens() {
        // Destroys every screen built by start, so no activity outlives its test.
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    /** A logged-in user, ID checked unless idcard is null, with these goods paid; logged in last so the app holds that state. */
    private static String user(String idcard, int... goods) throws Exception {
        String mobile = newPhone();
        login(mobile);
        if (idcard != null) {
            get("/app/VerifyIdcard?name=Li&idcard=" + idcard);
        }
        for (int gd : goods) {
            buy(gd);
        }
        login(mobile);
        return mobile;
    }

    /** An Alipay order for the goods, paid through billing. */
    private static void buy(int goodsId) throws Exception {
        get("/app/alipay?gd_id=" + goodsId);
        // lastOrder is the order the alipay call just created, as long as no other order is made
        // in between.
        server.markPaid(server.lastOrder());
    }

    private static void ride(String bike) throws Exception {
        get("/app/unlock?bikeuuid=" + bike + "&location=" + HERE);
        get("/app/lock?location=" + HERE);
    }

    /** Pays, as the user does in the payment app, the order the server gets next, before the app hears back. */
    private static void payNewOrder(String before) throws Exception {
        // Polls every 10 ms for at most 300 rounds (about 3 seconds). Objects.equals also handles
        // a null `before`, when no order existed yet.
        for (int i = 0; i < 300 && Objects.equals(server.lastOrder(), before); i++) {
            Thread.sleep(10);
        }
        // Fails if no new order arrived in time, rather than paying the old one.
        assertNotEquals(before, server.lastOrder());
        server.markPaid(server.lastOrder());
    }

    private static void post(int status) {
        PayResultData data = new PayResultData();
        data.setStatus(status);
        EventBus.getDefault().post(data);
    }

    /** Waits for the Sesame page, then follows its link to the return page as the WebView does; gives the loaded URL. */
    private static String authorise(Activity zmxy) throws Exception {
        WebView web = zmxy.findViewById(R.id.wv_zmxy);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // Carries the query after the first '?' (the uuid) over to the return page, which the
        // app's WebViewClient must take as the end of authorisation.
        String back = "https://service.example/mobile/Zmxyauth.html?" + url.substring(url.indexOf('?') + 1);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        return url;
    }

    /** Pull up at the end loads page 2, again after a try that failed; pull down at the top reloads page 1. */
    private static void pageBoth(Activity screen, int ptrId, RecyclerView list, int total) throws Exception {
        View ptr = screen.findViewById(ptrId);
        // Row 9 is the last row of the first page, so the pull-up asks for page 2.
        list.scrollToPosition(9);
        settle(100);
        // Pointing the backend at loopback port 1 makes this load fail, so the list must keep its
        // 10 rows. The address is restored before the retry.
        System.setProperty("ddbike.backend", "http://127.0.0.1:1");
        pull(ptr, -300);
        settle(300);
        System.setProperty("ddbike.backend", server.url());
        assertEquals(10, list.getAdapter().getItemCount());
        pull(ptr, -300);
        waitFor(() -> list.getAdapter().getItemCount() == total);
        list.scrollToPosition(0);
        settle(100);
        pull(ptr, 300);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    private static void pull(View ptr, int dy) {
        long now = SystemClock.uptimeMillis();
        // Centres the drag on the view. With a height of 1000 and dy −300, it runs from y 650 to
        // 350, an upward pull; dy 300 runs from 350 to 650.
        int y = ptr.getHeight() / 2 - dy / 2;
        // All three events share the same down time, so the view takes them as one gesture.
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** "type channel fee time" of a trade row. */
    private static String row(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.tv_adapter_type, R.id.tv_adapter_channel, R.id.tv_adapter_fee, R.id.tv_adapter_createtime}) {
            // Joins the four texts with single spaces, for example "充返 充返 +5.00 " followed by the
            // time.
            text.append(text.length() > 0 ? " " : "").append(((TextView) item.findViewById(id)).getText());
        }
        return text.toString();
    }

    private void resumeAndWait(ActivityController<?> screen, String type) throws Exception {
        screen.pause().resume();
        waitFor(() -> text(screen.get(), R.id.tv_wallet_type).equals(type));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // The class comes from the intent's component. The cast to T is unchecked, so a wrong T
        // fails only where the activity is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume to a visible state.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller;
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        return start(type).get();
    }

    private Activity open(Intent intent) throws Exception {
        return start(intent).get();
    }

    private Activity openNext(Activity from) throws Exception {
        // Takes the activity `from` started last; if it started none, the null intent makes start
        // throw.
        return open(shadowOf(from).getNextStartedActivity());
    }
}
