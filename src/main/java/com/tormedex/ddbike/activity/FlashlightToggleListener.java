/*
 * Toggles the scanner's torch on each click, with flashOn as the only record of whether it is lit.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class FlashlightToggleListener implements View.OnClickListener {
    final NewScanActivity activity;

    FlashlightToggleListener(NewScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both branches change the library light, the view's selected state and flashOn together,
        // so the button image matches the torch. The early return keeps the off branch from
        // undoing the on branch.
        if (!this.activity.flashOn) {
            com.uuzuche.lib_zxing.activity.CodeUtils.isLightEnable(true);
            this.activity.flashlightView.setSelected(true);
            this.activity.flashOn = true;
            return;
        }
        com.uuzuche.lib_zxing.activity.CodeUtils.isLightEnable(false);
        this.activity.flashlightView.setSelected(false);
        this.activity.flashOn = false;
    }
}
