/*
 * Switches the scanner's torch on or off through CodeUtils.isLightEnable. It keeps
 * flashlightView's selected state and the activity's flashOn flag in step with the torch.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * The flashlight toggle click action listener
 */
class ScanningFlashlightToggleListener implements View.OnClickListener {
    final ScanningActivity activity;

    ScanningFlashlightToggleListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The screen's own flag holds the current torch state.
        if (!activity.flashOn) {
            // All three must change together; if one were skipped, the next click would toggle
            // from the wrong state or the icon would show the wrong state.
            com.uuzuche.lib_zxing.activity.CodeUtils.isLightEnable(true);
            activity.flashlightView.setSelected(true);
            activity.flashOn = true;
        } else {
            com.uuzuche.lib_zxing.activity.CodeUtils.isLightEnable(false);
            activity.flashlightView.setSelected(false);
            activity.flashOn = false;
        }
    }
}
