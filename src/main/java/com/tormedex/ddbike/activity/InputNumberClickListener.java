/*
 * Switches from the scanning screen to InputNumberActivity so a bike number can be typed in.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * Go to InputNumberActivity to enter bike number manually
 */
class InputNumberClickListener implements View.OnClickListener {
    final ScanningActivity activity;

    InputNumberClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InputNumberActivity.class));
        // The scanning activity finishes right after starting the new one, so going back from
        // InputNumberActivity does not return to it.
        activity.finish();
    }
}
