package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the user guide web page from the end-of-ride help popup.
 */
class EndRidingUserGuideClickListener implements View.OnClickListener {
    final EndRidingActivity activity;

    EndRidingUserGuideClickListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, WebActivity.class);
        // Same target as ScanUserGuideClickListener and RidingUserGuideClickListener.
        intent.putExtra("url", "https://service.example/mobile/yonghuzhinan.html");
        intent.putExtra("title", "用户指南");
        // The help popup is not dismissed here, unlike the map-screen variant, which closes
        // popupService after starting the page.
        activity.startActivity(intent);
    }
}
