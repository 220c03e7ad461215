/*
 * Opens the user guide page in WebActivity from the number input screen. The page address is
 * passed under the "url" extra and the screen title under the "title" extra, so WebActivity must
 * read both keys.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

class OpenUserGuideClickListener implements View.OnClickListener {

    final InputNumberActivity activity;

    OpenUserGuideClickListener(InputNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, WebActivity.class);
        intent.putExtra("url", "https://api.rental.example/mobile/yonghuzhinan.html");
        intent.putExtra("title", "用户指南");
        activity.startActivity(intent);
    }
}
