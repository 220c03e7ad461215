/*
 * Starts IllegalProofActivity from the scanning screen using the activity's context field. The
 * scanning screen stays open underneath, unlike with InputNumberClickListener.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * Illegal proof click action listener, go to IllegalProofActivity
 */
class ScanIllegalProofClickListener implements View.OnClickListener {
    final ScanningActivity activity;

    ScanIllegalProofClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, IllegalProofActivity.class));
    }
}
