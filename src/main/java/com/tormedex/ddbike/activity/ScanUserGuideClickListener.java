/*
 * Opens WebActivity on the same fixed user-guide address and title as
 * RidingUserGuideClickListener. Unlike that listener, it builds the intent from the activity
 * itself rather than its context field.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * Go to user guide web page
 */
class ScanUserGuideClickListener implements View.OnClickListener {
    final ScanningActivity activity;

    ScanUserGuideClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", "https://service.example/mobile/yonghuzhinan.html");
        intent.putExtra("title", "用户指南");
        activity.startActivity(intent);
    }
}
