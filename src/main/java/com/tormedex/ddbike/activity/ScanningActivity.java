/*
 * Scans a bike's QR code with the camera and starts a ride from it. The capture fragment hands
 * each decoded string to onAnalyzeSuccess, which accepts only codes with the expected prefix and
 * an id. It then looks the bike up on the server and leaves the reply to ScanningBikeInfoCallback.
 * startRiding opens RidingActivity with the bike's mac and uuid and closes this screen. Camera and
 * coarse-location permissions go through EasyPermissions, and the help popup dims the window while
 * it is open.
 */
package com.tormedex.ddbike.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.DensityUtil;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.lock.RideState;
import com.tormedex.ddbike.mode.BikeData;
import com.tormedex.ddbike.util.Dialogs;
import com.tormedex.ddbike.util.HttpRequests;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;
import java.util.Timer;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanningActivity extends BaseFrameActivity implements CodeUtils.AnalyzeCallback, EasyPermissions.PermissionCallbacks {
    boolean flashOn = false;

    @ViewInject(value = R.id.iv_scanning_number)
    private ImageView numberView;
    @ViewInject(value = R.id.iv_scanning_flashlight)
    ImageView flashlightView;

    /**
     * Request code for the permission prompt; the settings dialog for a permanent denial also uses
     * 1.
     */
    private final int requestCode = 1;

    Context context;

    CaptureFragment qrCaptureFragment;
    /**
     * Bike waiting for request 111 to succeed; when it is null, an OK result starts nothing.
     */
    BikeData pendingBike;
    private PopupWindow helpPopup;
    /**
     * Its pending messages are dropped in onDestroy.
     */
    Handler handler = new ScanHandler(this);

    /**
     * Latest re-enable timer from a rejected scan; it is created as a daemon timer and onDestroy
     * cancels it.
     */
    private Timer resetTimer;

    /**
     * Permissions are requested before the capture fragment is added. The fragment uses the custom
     * camera layout and reports decodes to this activity.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        setContentLayout(R.layout.activity_scanning);
        setStatusBarColor(R.color.colorTitleBar);
        requestPermissions();
        initTitleBar();
        qrCaptureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(qrCaptureFragment, R.layout.custom_camera);
        qrCaptureFragment.setAnalyzeCallback(this);
        replaceFragment(qrCaptureFragment, null, R.id.fl_my_container);
        flashlightView.setOnClickListener(new ScanningFlashlightToggleListener(this));
        numberView.setOnClickListener(new InputNumberClickListener(this));
    }

    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new ScanningBackListener(this));
        setMidTitle(-1, "扫描用车", null);
        setRightTitle(-1, "帮助", new ScanHelpClickListener(this));
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
        // The prefix check runs first, so a code with the right prefix but no "id=" splits into
        // one piece and is rejected.
        LogUtil.logError("devlog", result);
        // Codes outside this prefix or without an id after "id=" are rejected, and a timer is
        // armed to re-enable scanning after 5 s.
        if (!result.startsWith("https://rideshare.example/") || result.split("id=").length < 2) {
            ToastUtil.showToast(context, "请扫描RIDEGO车辆！");
            resetTimer = new Timer(true);
            resetTimer.schedule(new ScanTimerTask(this), 5 * 1000);
        } else {
            // Takes the text after the first "id=".
            String uuid = result.split("id=")[1];
            // If a second "id=" follows, only the text between the two is kept; for example
            // "a?id=7&id=9" gives "7&". The loading dialog is handed to the callback with the
            // request.
            AlertDialog alertDialog = Dialogs.showLoadingDialog(context);
            HttpRequests.newGetRequest("https://api.rideshare.example/app/rent").addParams("bikeuuid", uuid).build().execute(new ScanningBikeInfoCallback(this, alertDialog));
        }
    }

    /**
     * Passes mac and uuid as extras; if either is empty, RidingActivity looks the bike up again.
     * Finishing takes the scan screen off the back stack.
     */
    void startRiding(BikeData bikeData) {
        LogUtil.logError("devlog", bikeData.getBl_mac());
        Intent intent = new Intent(ScanningActivity.this, RidingActivity.class);
        intent.putExtra("mac", bikeData.getBl_mac());
        intent.putExtra("uuid", bikeData.getBl_uuid());
        startActivity(intent);
        finish();
    }

    /**
     * Only shows a toast; unlike the rejected-code path, no reset timer is started.
     */
    @Override
    public void onAnalyzeFailed() {
        ToastUtil.showToast(this, "失败");
    }

    /**
     * Prompts only when one of the two permissions is missing; the answer comes back through
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要打开相机和蓝牙", requestCode, perms);
        }
    }

    /**
     * Forwarding to EasyPermissions is what leads to onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A plain denial is ignored; only a permanent one offers the app settings page.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "当前App必需要申请camera权限,需要打开设置页面么?").setTitle("权限申请").setPositiveButton("确认").setNegativeButton("取消", null).setRequestCode(1).build().show();
        }
    }

    /**
     * Request 111 with OK starts the ride with the held bike and marks it riding; the finish
     * inside startRiding does not stop the flag from being set. A cancel marks the ride inactive.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            switch (resultCode) {
                case RESULT_OK:
                    if (pendingBike != null) {
                        startRiding(pendingBike);
                        RideState.getInstance().setRiding(true);
                    }
                    break;
                case RESULT_CANCELED:
                    RideState.getInstance().setRiding(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same geometry as the riding help popup: the screen width minus 30 dp, offset 15 dp from the
     * title bar. The customer-service listener receives the whole inflated view.
     */
    final void showHelpPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_scanning_help, null);
        //用车指引
        view.findViewById(R.id.ll_scanning_help_user_guide).setOnClickListener(new ScanUserGuideClickListener(this));
        //故障反馈
        view.findViewById(R.id.ll_scanning_help_fault_report).setOnClickListener(new ScanFaultReportClickListener(this));
        //违章处理
        view.findViewById(R.id.ll_scanning_help_illegal_proof).setOnClickListener(new ScanIllegalProofClickListener(this));
        //长按公众号
        view.findViewById(R.id.iv_scanning_help_qrcode).setOnLongClickListener(new ScanningWeChatCopyListener(this));
        //人工客服
        view.findViewById(R.id.ll_scanning_help_artificial_services).setOnClickListener(new HelpQrcodeToggleListener(this, view));
        //popup窗口
        helpPopup = new PopupWindow(view, DensityUtil.getScreenWidth(context) - (int) DensityUtil.dpToPx(30, context), ViewGroup.LayoutParams.WRAP_CONTENT);
        helpPopup.setContentView(view);
        helpPopup.setFocusable(true);
        helpPopup.setOnDismissListener(new ScanPopupDismissListener(this));
        helpPopup.showAsDropDown(titleBar, (int) DensityUtil.dpToPx(15, context), (int) DensityUtil.dpToPx(15, context));
        setWindowAlpha(0.2f);
    }

    /**
     * Sets this window's alpha; FLAG_DIM_BEHIND is added but never cleared here.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Removes queued handler work and cancels the timer, so no scan reset runs after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (resetTimer != null) {
            resetTimer.cancel();
        }
    }
}
