/*
 * Each click toggles the QR-code help section between visible and gone. The section is looked up
 * in the given view rather than in the activity, so that view must contain
 * ll_sacnning_help_qrcode.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

import com.tormedex.ddbike.R;

class ScanHelpToggleClickListener implements View.OnClickListener {

    final InputNumberActivity activity;
    /**
     * Root of the help layout that holds the section; the lookup runs again on every click.
     */
    final View view;

    ScanHelpToggleClickListener(InputNumberActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        View llSacnningHelpQrcode = view.findViewById(R.id.ll_sacnning_help_qrcode);
        if (llSacnningHelpQrcode.getVisibility() == View.VISIBLE) {
            llSacnningHelpQrcode.setVisibility(View.GONE);
        } else {
            llSacnningHelpQrcode.setVisibility(View.VISIBLE);
        }
    }
}
