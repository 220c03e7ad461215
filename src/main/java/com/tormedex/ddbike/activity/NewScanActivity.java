/*
 * Hosts the zxing CaptureFragment with a custom camera layout and returns the scan outcome to the
 * caller, then finishes. A decoded code comes back as result_type 1 with the text in
 * result_string, and a failed analysis comes back as result_type 2 with an empty string. Both
 * outcomes use RESULT_OK. A tap on chooseLayout goes to FlashlightToggleListener, which gets this
 * activity, and onDestroy switches the light off through CodeUtils.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class NewScanActivity extends BaseFrameActivity implements CodeUtils.AnalyzeCallback {
    // 实现二维码扫描的Fragment
    private CaptureFragment captureFragment;
    private Context context;

    @ViewInject(value = R.id.ll_chose)
    private LinearLayout chooseLayout;

    /**
     * Flash state, starting off.
     */
    boolean flashOn = false;

    @ViewInject(value = R.id.iv_newscan_flashlight)
    ImageView flashlightView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        context = this;
        setContentLayout(R.layout.activity_newscann);
        setStatusBarColor(R.color.colorTitleBar);
        // 这个fragment是zxing库中的，需要别的样式可以自定义。
        captureFragment = new CaptureFragment();
        // 将自定义布局设置给fragment
        CodeUtils.setFragmentArgs(captureFragment, R.layout.new_custom_camera);
        // 设置二维码扫描的监听
        captureFragment.setAnalyzeCallback(this);
        // The container fl_my_container must exist in activity_newscann, which is set just above.
        replaceFragment(captureFragment, null, R.id.fl_my_container);
        chooseLayout.setOnClickListener(new FlashlightToggleListener(this));

    }

    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new ScanBackListener(this));
        setMidTitle(-1, "扫描编号", null);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    /**
     * 二维码扫描成功后的处理逻辑
     */
    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();

        // Callers must read result_type to tell success from failure, because the result code is
        // RESULT_OK either way.
        bundle.putInt("result_type", 1);
        bundle.putString("result_string", result);

        resultIntent.putExtras(bundle);
        this.setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onAnalyzeFailed() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putInt("result_type", 2);
        bundle.putString("result_string", "");

        resultIntent.putExtras(bundle);
        this.setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Switches the light off when the screen goes away, so it does not stay lit after the scan
        // closes.
        CodeUtils.isLightEnable(false);
    }

}
