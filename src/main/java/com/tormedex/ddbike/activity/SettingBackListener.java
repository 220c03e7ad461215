/*
 * Finishes the SettingActivity held since construction whenever the bound view is clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Back action listener
 */
class SettingBackListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
