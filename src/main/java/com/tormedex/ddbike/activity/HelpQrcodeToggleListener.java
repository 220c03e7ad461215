/*
 * Shows or hides the help QR-code layout found inside the given view each time the control is
 * clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

import com.tormedex.ddbike.R;

/**
 * Toggles help QR code menu's visibility
 */
class HelpQrcodeToggleListener implements View.OnClickListener {
    final ScanningActivity activity;
    final View view;

    HelpQrcodeToggleListener(ScanningActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Looked up on every click from the stored view, not from the activity.
        View qrcodeLayout = view.findViewById(R.id.ll_sacnning_help_qrcode);
        // Anything not VISIBLE, whether GONE or INVISIBLE, becomes VISIBLE on the next click.
        if (qrcodeLayout.getVisibility() == View.VISIBLE) {
            qrcodeLayout.setVisibility(View.GONE);
        } else {
            qrcodeLayout.setVisibility(View.VISIBLE);
        }
    }
}
