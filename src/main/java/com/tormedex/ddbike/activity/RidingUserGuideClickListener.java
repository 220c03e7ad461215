/*
 * Opens WebActivity on a fixed user-guide page, passing the page address under the "url" extra and
 * the title under "title".
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * The user guide click action listener
 */
class RidingUserGuideClickListener implements View.OnClickListener {
    final RidingActivity activity;

    RidingUserGuideClickListener(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, WebActivity.class);
        // Same address and title as ScanUserGuideClickListener; change both together to keep the
        // two entry points in step.
        intent.putExtra("url", "https://service.example/mobile/yonghuzhinan.html");
        intent.putExtra("title", "用户指南");
        activity.startActivity(intent);
    }
}
