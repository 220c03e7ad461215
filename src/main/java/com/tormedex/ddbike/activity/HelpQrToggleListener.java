package com.tormedex.ddbike.activity;

import android.view.View;

import com.tormedex.ddbike.R;

/**
 * "人工客服" in the end-of-ride help popup: shows or hides the QR code block of the popup view.
 */
class HelpQrToggleListener implements View.OnClickListener {
    final EndRidingActivity activity;
    final View view;

    HelpQrToggleListener(EndRidingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Looked up in the popup's view, not the activity, since the block lives in the popup
        // layout.
        View qrcodeLayout = view.findViewById(R.id.ll_sacnning_help_qrcode);
        // Any other state, INVISIBLE included, turns it visible.
        if (qrcodeLayout.getVisibility() == View.VISIBLE) {
            qrcodeLayout.setVisibility(View.GONE);
        } else {
            qrcodeLayout.setVisibility(View.VISIBLE);
        }
    }
}
