/*
 * Drives one ride's lock screens. On start it shows an unlock screen or a riding screen depending
 * on the user's status. It then takes the bike's mac and uuid from the intent or from a rent
 * lookup, and scans for the lock. Lock and connection events arrive on the event bus in
 * onDataSynEvent, which uses the unlocking, endVerified and connectPending flags to decide whether
 * to unlock, query the lock state, reconnect or report to the server. The opening and closing
 * screens arm a 20 s timeout through sendDelayedMessage, which keeps at most one message pending.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tormedex.common.util.DensityUtil;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.fragment.CloseFragment;
import com.tormedex.ddbike.fragment.RidingFragment;
import com.tormedex.ddbike.lock.BikeLockController;
import com.tormedex.ddbike.lock.RideState;
import com.tormedex.ddbike.mode.NotifyMessage;
import com.tormedex.ddbike.util.BikeScanner;
import com.tormedex.ddbike.util.HttpRequests;
import com.tormedex.ddbike.util.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RidingActivity extends BaseFrameActivity {
    /**
     * Codes carried in Message.arg1 by sendDelayedMessage; RESULT_FINISH is the result the 222
     * request checks.
     */
    public static final int MSG_OPEN_TIMEOUT = 0;
    public static final int MSG_RIDING = 1;
    public static final int MSG_CLOSING = 2;
    public static final int MSG_CLOSE_TIMEOUT = 3;
    public static final int MSG_CLOSE_DONE = 4;
    public static final int RESULT_FINISH = 5;

    public static final int MSG_UNUSED = 6;

    /**
     * Holds the MSG_ code of the screen last shown: MSG_OPEN_TIMEOUT while unlocking, MSG_RIDING
     * or MSG_CLOSING.
     */
    int ridingState;

    /**
     * True from an END_RIDING event until STATE_OPEN or showRidingFragment clears it. While set,
     * further END_RIDING events are ignored and a disconnect triggers a reconnect.
     */
    boolean endVerified;

    /**
     * True while an unlock is pending. It lets CONNECT_SUCCESS send the unlock command and
     * OPEN_SUCCESS report the unlock, and it is cleared by OPEN_SUCCESS, STATE_OPEN and
     * onCloseConfirmed.
     */
    private boolean unlocking;
    /**
     * Set when a scan was started only to end a ride; the next CONNECT_SUCCESS then queries the
     * lock state and clears it.
     */
    private boolean connectPending;
    private boolean scanFromStart;

    /**
     * Lock address and bike id from the intent; when either is empty, initData uses the rent
     * lookup instead of scanning.
     */
    String mac;
    String uuid;

    /**
     * Receives the delayed MSG_ codes; all of its messages are dropped on each sendDelayedMessage
     * call and in onDestroy.
     */
    Handler handler = new RidingHandler(this);
    BikeScanner bikeScanner;
    Context context;

    private RidingFragment ridingFragment;
    private CloseFragment openFragment;
    private CloseFragment closeFragment;

    /**
     * The user's ul_status picks the first screen: 0 starts the unlock screen with its 20 s
     * timeout, and any other value goes straight to riding. The screen is shown before the bike is
     * located, so that timeout already runs while the scan or the lookup is pending.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_riding);
        registerEventBus();

        initTitleBar();
        context = this;

        unlocking = UserManager.getCurrentUser().getUl_status() == 0;
        if (unlocking) {
            showOpeningFragment();
        } else {
            showRidingFragment();
        }

        mac = getIntent().getStringExtra("mac");
        uuid = getIntent().getStringExtra("uuid");

        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(uuid)) {
            String argBikeUuid = UserManager.getCurrentUser().getUl_current_bike();
            HttpRequests.newGetRequest("https://api.rideshare.example/app/rent").addParams("bikeuuid", argBikeUuid).build().execute(new RidingBikeInfoCallback(this));
        } else {
            startScan();
        }
    }

    /**
     * Handles the lock and connection events posted on the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NotifyMessage msg) {
        // Events are delivered on the main thread, so the flags are only touched there; messages
        // without a case fall to default and are ignored.
        switch (msg.getMsg()) {
            case "END_RIDING":
                LogUtil.logError("devlog", "希望结束骑行");
                // Only the first END_RIDING acts; a second one waits until STATE_OPEN or a return
                // to the riding screen clears endVerified.
                if (!endVerified) {
                    showClosingFragment();
                    LogUtil.logError("devlog", "验证");
                    endVerified = true;
                    // Already riding means a link exists, so querying the lock state is enough; otherwise
                    // the bike must be found again before it can be closed.
                    if (RideState.getInstance().isRiding()) {
                        BikeLockController.queryLockState();
                    } else {
                        bikeScanner = new BikeScanner(RidingActivity.this, mac);
                        bikeScanner.setActivity(RidingActivity.this);
                        LogUtil.logError("devlog", "start  Scan  A");
                        bikeScanner.startScan();
                        // Set on the main thread right after the scan starts; CONNECT_SUCCESS is
                        // also handled on the main thread, so it sees the flag.
                        connectPending = true;
                    }
                }
                break;
            case "OPEN_SUCCESS":
                // Ignored unless an unlock is pending; clearing the flag first means a repeated
                // OPEN_SUCCESS reports the unlock only once.
                if (unlocking) {
                    LogUtil.logError("devlog", "开锁成功");
                    unlocking = false;
                    unlockBike();
                }
                break;
            case "CONNECT_DISCONNECT":
                if (unlocking) {
                    // Both checks can pass, in which case connect runs twice.
                    bikeScanner.connect();
                }

                if (endVerified) {
                    bikeScanner.connect();
                }
                break;
            case "STATE_OPEN":
                LogUtil.logError("devlog", "状态开");
                // The lock is still open after a close request. The 20 s close timeout is swapped
                // for a 1 s MSG_CLOSE_TIMEOUT, and clearing endVerified lets the user request the
                // end again.
                if (endVerified) {
                    sendDelayedMessage(RidingActivity.MSG_CLOSE_TIMEOUT, 1000);
                    endVerified = false;
                }
                unlocking = false;
                break;
            case "STATE_CLOSE":
                LogUtil.logError("devlog", "状态关");
                // A closed state only counts during an end request; at other times it is ignored.
                if (endVerified) {
                    onStateClose();
                }
                break;
            case "CONNECT_SUCCESS":
                LogUtil.logError("devlog", "连接成功");
                // During an unlock, a fresh link is used at once to send the unlock command.
                if (unlocking) {
                    BikeLockController.unlock();
                }
                if (connectPending) {
                    BikeLockController.queryLockState();
                }
                // Cleared on every successful connect, whether or not the state was queried.
                connectPending = false;
                break;
            case "AUTO_CLOSE":
                // An automatic close skips the END_RIDING checks: it shows the closing screen and
                // reports the lock whatever endVerified holds.
                showClosingFragment();
                onStateClose();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    private void initTitleBar() {
        setMidTitle(-1, "骑行中", null);
        setRightTitle(-1, "帮助", new RidingPopupToggleListener(this));
    }

    /**
     * Releases the lock link and drops pending delayed messages before the activity goes, so no
     * timeout reaches a destroyed screen. The scanner is stopped only if one was created.
     */
    @Override
    protected void onDestroy() {
        BikeLockController.release();
        handler.removeCallbacksAndMessages(null);
        if (bikeScanner != null) {
            bikeScanner.stopScan();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 禁用返回
    }

    /**
     * Reports the unlock with the bike uuid, the position as "longitude,latitude" (113.9 and 22.5
     * give "113.9,22.5") and the RideState capacity turned into a string; UnlockCallback handles
     * the reply.
     */
    private void unlockBike() {
        String location = DDApplication.getInstance().getLocation().getLongitude() + "," + DDApplication.getInstance().getLocation().getLatitude();
        HttpRequests.newGetRequest("https://api.rideshare.example/app/unlock").addParams("bikeuuid", uuid).addParams("location", location).addParams("capacity", RideState.getInstance().getCapacity() + "").build().execute(new UnlockCallback(this));
    }

    /**
     * Reports the end of the ride with capacity and position only, without a bike id. It runs from
     * STATE_CLOSE during an end request and from AUTO_CLOSE, and CloseLockCallback handles the
     * reply.
     */
    private void lockBike() {
        String location = DDApplication.getInstance().getLocation().getLongitude() + "," + DDApplication.getInstance().getLocation().getLatitude();
        HttpRequests.newGetRequest("https://api.rideshare.example/app/lock").addParams("capacity", RideState.getInstance().getCapacity() + "").addParams("location", location).build().execute(new CloseLockCallback(this));
    }

    /**
     * Used when the intent already carries mac and uuid; the new scanner replaces any earlier one
     * in the field.
     */
    private void startScan() {
        scanFromStart = true;
        bikeScanner = new BikeScanner(this, mac);
        bikeScanner.setActivity(this);
        LogUtil.logError("devlog", "start  Scan  B");

        bikeScanner.startScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 111 with RESULT_OK marks the ride active and restarts the existing scanner, so
        // bikeScanner must already be set. A cancel only marks the ride inactive.
        if (requestCode == 111) {
            switch (resultCode) {
                case RESULT_OK:
                    RideState.getInstance().setRiding(true);
                    bikeScanner.startScan();
                    break;
                case RESULT_CANCELED:
                    RideState.getInstance().setRiding(false);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 222) {
            // Request 222 closes this screen only on RESULT_FINISH; any other result keeps it
            // open.
            switch (resultCode) {
                case RidingActivity.RESULT_FINISH:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returning to riding clears endVerified so that a new END_RIDING can start a close. No
     * timeout is armed, and a fresh fragment replaces whatever was shown.
     */
    final void showRidingFragment() {
        setMidTitle(-1, "骑行中", null);
        endVerified = false;
        ridingState = MSG_RIDING;
        ridingFragment = new RidingFragment();
        replaceFragment(ridingFragment, "", R.id.fl_riding_content);
    }

    /**
     * The 20 s MSG_CLOSE_TIMEOUT armed here replaces any pending message, including an unlock
     * timeout.
     */
    private void showClosingFragment() {
        setMidTitle(-1, "正在关锁", null);
        ridingState = MSG_CLOSING;
        closeFragment = new CloseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("tag", "close");
        closeFragment.setArguments(arguments);
        replaceFragment(closeFragment, "", R.id.fl_riding_content);
        sendDelayedMessage(RidingActivity.MSG_CLOSE_TIMEOUT, 20000L);
    }

    /**
     * Ends an unlock attempt. Clearing unlocking makes later connect and open events skip the
     * unlock path, the link and the scan are stopped, and MSG_RIDING follows after 2 s.
     * openFragment is set only by showOpeningFragment, so that screen must have been shown first.
     */
    final void onCloseConfirmed() {
        unlocking = false;
        openFragment.showOpenFailedMessage();
        BikeLockController.release();
        if (bikeScanner != null) {
            bikeScanner.stopScan();
        }
        sendDelayedMessage(RidingActivity.MSG_RIDING, 2000);
    }

    private void onStateClose() {
        lockBike();
    }

    /**
     * closeFragment is set only by showClosingFragment, which must have run first; MSG_CLOSE_DONE
     * follows 2 s later.
     */
    final void onCloseFinished() {
        closeFragment.showEndFailedMessage();
        sendDelayedMessage(RidingActivity.MSG_CLOSE_DONE, 2000);
    }

    /**
     * The 20 s MSG_OPEN_TIMEOUT covers the whole unlock, from scan to server reply, unless a later
     * message replaces it.
     */
    private void showOpeningFragment() {
        setMidTitle(-1, "正在开锁", null);
        ridingState = MSG_OPEN_TIMEOUT;
        openFragment = new CloseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("tag", "open");
        openFragment.setArguments(arguments);
        replaceFragment(openFragment, "", R.id.fl_riding_content);
        sendDelayedMessage(RidingActivity.MSG_OPEN_TIMEOUT, 20000L);
    }

    /**
     * Keeps a single pending message. For example, a STATE_OPEN 3 s into the 20 s close timeout
     * swaps it for a 1 s message, which then arrives at about 4 s. The code goes in arg1 for
     * RidingHandler.
     */
    void sendDelayedMessage(int msg, long delayMs) {
        handler.removeCallbacksAndMessages(null);
        Message message = handler.obtainMessage();
        message.arg1 = msg;
        handler.sendMessageDelayed(message, delayMs);
    }

    PopupWindow popupWindow;

    /**
     * The popup is as wide as the screen minus 30 dp and sits 15 dp right of and below the title
     * bar. If the title bar starts at the screen's left edge, that leaves 15 dp on both sides.
     */
    final void showHelpPopup() {
        View view = getLayoutInflater().inflate(R.layout.popup_help, null);
        View qrcodeLayout = view.findViewById(R.id.ll_help_qrcode);
        ImageView qrcodeImage = (ImageView) view.findViewById(R.id.iv_help_qrcode);
        //返回指引
        view.findViewById(R.id.ll_help_return_guide).setOnClickListener(new RidingUserGuideClickListener(this));
        //异常订单
        view.findViewById(R.id.ll_help_abnormal_order).setOnClickListener(new RidingAbnormalOrderClickListener(this));
        //故障反馈
        view.findViewById(R.id.ll_help_fault_repair).setOnClickListener(new RidingFaultReportClickListener(this));
        //人工客服
        view.findViewById(R.id.ll_help_artificial_services).setOnClickListener(new VisibilityToggleListener(this, qrcodeLayout));
        //长按公众号二维码
        qrcodeImage.setOnLongClickListener(new RidingWeChatCopyListener(this));
        //popup窗口
        popupWindow = new PopupWindow(view, DensityUtil.getScreenWidth(this) - (int) DensityUtil.dpToPx(30, this), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new RidingPopupDismissListener(this));
        popupWindow.showAsDropDown(titleBar, (int) DensityUtil.dpToPx(15, this), (int) DensityUtil.dpToPx(15, this));
        setWindowAlpha(0.2f);
    }

    /**
     * Sets the activity window's alpha, 0.2 while help is open; FLAG_DIM_BEHIND is added on every
     * call and not cleared here.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
