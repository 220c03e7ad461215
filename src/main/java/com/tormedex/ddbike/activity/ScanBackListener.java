/*
 * Finishes NewScanActivity when its back view is clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class ScanBackListener implements View.OnClickListener {
    final NewScanActivity activity;

    ScanBackListener(NewScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
