package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the credit rules page in the in-app web screen.
 */
class CreditRulesClickListener implements View.OnClickListener {
    final CreditActivity activity;

    CreditRulesClickListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The url and title extra keys must match what WebActivity reads.
        Intent intent = new Intent(activity, WebActivity.class);
        // Beside the recharge rules and deposit pages of the settings screen.
        intent.putExtra("url", "https://api.rideshare.example/mobile/xinyongGZ.html");
        intent.putExtra("title", "规则说明");
        // Started from the activity itself, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
