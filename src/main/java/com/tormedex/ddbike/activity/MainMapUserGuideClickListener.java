/*
 * Opens the user guide page in WebActivity and then dismisses popupService if it is set.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

class MainMapUserGuideClickListener implements View.OnClickListener {
    final MainMapActivity activity;

    MainMapUserGuideClickListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, WebActivity.class);
        // WebActivity receives the page address under the "url" key and the screen title under the
        // "title" key.
        intent.putExtra("url", "https://api.example/mobile/yonghuzhinan.html");
        intent.putExtra("title", "用户指南");
        this.activity.startActivity(intent);
        if (this.activity.popupService != null) {
            this.activity.popupService.dismiss();
        }
    }
}
