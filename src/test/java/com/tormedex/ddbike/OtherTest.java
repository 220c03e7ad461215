/*
 * Robolectric tests for the credit, invitation, settings, web and main screens, reached as a user
 * reaches them, against the test backend `server`. Each test logs in a fresh phone number and
 * edits that user's backend record before opening the page, so the page's own load reads the new
 * values. It then waits for the asynchronous load with waitFor and checks the views, the started
 * intents, the toasts or the last share. The helpers fromDrawer, assertRow and pullUp are shared
 * by the credit and settings tests.
 */
package com.tormedex.ddbike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.ddbike.activity.MainMapActivity;
import com.tormedex.ddbike.activity.SettingActivity;
import com.tormedex.ddbike.activity.WebActivity;
import com.tormedex.ddbike.view.progressviews.CircleSegmentBar;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherTest extends AppTestBase {

    @Test
    public void creditPageShowsScoreAndPagesRecordsWithTheirSign() throws Exception {
        String phone = newPhone();
        login(phone);
        Backend.User user = server.user(phone);
        // The score is set after login but before the page opens, so the page's fetch reads 85.
        user.ul_score = 85;
        // Eleven records are built, and only the 11th has type 2; the test expects it as the first
        // row with a minus sign and the bad icon, so the newest record leads and type 2 shows as a
        // deduction.
        for (int i = 1; i <= 11; i++) {
            Backend.Score score = new Backend.Score();
            score.sl_type = i == 11 ? 2 : 1;
            score.sl_score = i;
            score.sl_channel = "记录" + i;
            score.sl_createtime = "2024-05-01 10:00:00";
            user.scores.add(score);
        }
        Activity page = fromDrawer(R.id.ll_main_left_credit);
        RecyclerView list = page.findViewById(R.id.rv_credit_score);
        // Both conditions are awaited because the score text and the list rows can arrive at
        // different times.
        waitFor(() -> text(page, R.id.tv_credit_score).equals("85") && list.getChildCount() > 1);
        assertEquals(85f, ((CircleSegmentBar) page.findViewById(R.id.cs_credit)).getProgress(), 0f);
        assertFalse(text(page, R.id.tv_credit_time).isEmpty());
        // The first page holds 10 rows even though 11 records exist, so the remaining record only
        // shows up after a load-more.
        assertEquals(10, list.getAdapter().getItemCount());
        // Deductions are drawn in green and gains in red, the opposite of what the drawable names
        // might suggest.
        assertRow(page, list.getChildAt(0), "-11信用分", R.drawable.icon_credit_bad, R.color.color_green);
        assertRow(page, list.getChildAt(1), "+10信用分", R.drawable.icon_credit_good, R.color.color_red);
        assertEquals("记录11", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_credit_channel)).getText());

        pullUp(page, list);
        // One load-more raises the adapter count from 10 to 12.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        settle(300);
        // A second pull after the data runs out must leave the count at 12, not append duplicates.
        pullUp(page, list);
        settle(300);
        assertEquals(12, list.getAdapter().getItemCount());

        // The title bar's right text opens the rules page in WebActivity.
        click(page, R.id.title_right_text);
        Intent rules = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("规则说明", rules.getStringExtra("title"));
    }

    @Test
    public void invitationShowsCountAndSharesLinkToWeChatAndMoments() throws Exception {
        String phone = newPhone();
        String uuid = login(phone).getData().getDd_uuid();
        server.user(phone).ul_invi_count = 3;
        Activity page = fromDrawer(R.id.ll_left_invitation);
        waitFor(() -> text(page, R.id.tv_invitation_count).equals("3"));

        click(page, R.id.ll_invitation_wx);
        // ShareAction.lastShared starts with the platform name and a space; passing it as the
        // message prints the whole share when the check fails.
        assertTrue(ShareAction.lastShared, ShareAction.lastShared.startsWith("WEIXIN "));
        // The invitation link carries the dd_uuid that login returned, so the share is tied to
        // this user.
        assertTrue(ShareAction.lastShared.contains("/mobile/yaoqing.html?userid=" + uuid));
        click(page, R.id.ll_invitation_friend_circle);
        assertTrue(ShareAction.lastShared, ShareAction.lastShared.startsWith("WEIXIN_CIRCLE "));
        assertTrue(ShareAction.lastShared.contains("/mobile/yaoqing.html?userid=" + uuid));
    }

    @Test
    public void settingsShowRentWayAndOpenTheirPages() throws Exception {
        String phone = newPhone();
        login(phone);
        // The test expects auth type 1 to show as 押金 in the rent-way row.
        server.user(phone).ul_auth_type = 1;
        Activity page = fromDrawer(R.id.ll_mian_left_setting);
        waitFor(() -> text(page, R.id.tv_setting_way).equals("押金"));

        click(page, R.id.rl_setting_rent_way);
        assertEquals("ChangeRentWayActivity", nextName(page));

        click(page, R.id.rl_setting_clean_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The cache-clearing dialog must close by itself before the success toast is checked.
        waitFor(() -> !dialog.isShowing());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        click(page, R.id.rl_setting_about_us);
        assertEquals("关于我们", text(next(page), R.id.title_mid_text));

        // rows and pages are parallel arrays: index i pairs a settings row with the URL suffix and
        // title that its WebActivity intent must carry.
        int[] rows = {R.id.rl_setting_user_agreement, R.id.rl_setting_charge_agreement, R.id.rl_setting_deposit_note};
        String[][] pages = {{"/mobile/yonghuXY.html", "用户协议"}, {"/mobile/chongzhiGZ.html", "充值规则"},
                {"/mobile/yajin.html", "押金说明"}};
        for (int i = 0; i < rows.length; i++) {
            click(page, rows[i]);
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // intent from its own click.
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("url").endsWith(pages[i][0]));
            assertEquals(pages[i][1], intent.getStringExtra("title"));
        }
    }

    @Test
    public void webPageLoadsUrlUnderTitleTakesShortPageTitleAndGoesBackFirst() throws Exception {
        login(newPhone());
        Activity settings = launch(SettingActivity.class);
        click(settings, R.id.rl_setting_user_agreement);
        Activity page = next(settings);
        WebView web = page.findViewById(R.id.wv_zmxy);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.endsWith("/mobile/yonghuXY.html"));
        // Pushing the URL into the shadow's history gives the WebView something to go back to
        // later.
        shadowOf(web).pushEntryToHistory(url);
        // The page reports its address as its title while loading: too long to replace the heading.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals("用户协议", text(page, R.id.title_mid_text));

        // A link stays inside the page; its short title replaces the heading.
        String link = "https://t.cn/a";
        // Returning true means the app loads the link itself in the same view, which
        // getLastLoadedUrl confirms.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(link);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(link, text(page, R.id.title_mid_text));

        // With history present, the Back key calls goBack once and leaves the page open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The title bar's back button closes the page without another goBack, so the invocation
        // count stays at 1.
        click(page, R.id.title_left);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void mainActivityShowsItsLayout() {
        Activity main = launch(MainActivity.class);
        // The first child of the content frame is the layout root; its first child is expected to
        // be the app-name TextView.
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        TextView name = (TextView) root.getChildAt(0);
        assertEquals(main.getString(R.string.app_name), name.getText().toString());
    }

    /** Opens a drawer entry of the map, as the user does from the map screen. */
    private static Activity fromDrawer(int item) throws Exception {
        Activity map = launch(MainMapActivity.class);
        click(map, item);
        return next(map);
    }

    /**
     * Checks one credit row: the signed score text, its colour resolved from the resource to
     * compare with the view's int colour, and the icon by the resource id its drawable was built
     * from.
     */
    private static void assertRow(Activity page, View row, String score, int icon, int color) {
        TextView text = row.findViewById(R.id.tv_credit_score_change);
        assertEquals(score, text.getText().toString());
        assertEquals(ContextCompat.getColor(page, color), text.getCurrentTextColor());
        ImageView status = row.findViewById(R.id.iv_credit_status);
        assertEquals(icon, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    /** Swipes the list to its end, then drags it further up, as the user does to load more. */
    private static void pullUp(Activity page, RecyclerView list) throws InterruptedException {
        // This needs a non-empty adapter; with zero items the position would be -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(50);
        View frame = page.findViewById(R.id.ptr_credit);
        long t = SystemClock.uptimeMillis();
        // The three touch events share down time t and drag from y 400 to y 100 inside the
        // pull-to-refresh frame, a 300-pixel upward pull.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
    }
}
