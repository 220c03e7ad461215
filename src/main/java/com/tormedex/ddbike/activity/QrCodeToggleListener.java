/*
 * Shows or hides the service QR code inside the given container on each click.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

import com.tormedex.ddbike.R;

class QrCodeToggleListener implements View.OnClickListener {
    final MainMapActivity activity;
    final View container;

    QrCodeToggleListener(MainMapActivity activity, View container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        View qrcodeView = this.container.findViewById(R.id.ll_service_qrcode);
        // Only VISIBLE counts as shown, so a view that is GONE or INVISIBLE becomes VISIBLE. The
        // view is looked up again on every click rather than kept in a field.
        if (qrcodeView.getVisibility() == View.VISIBLE) {
            qrcodeView.setVisibility(View.GONE);
        } else {
            qrcodeView.setVisibility(View.VISIBLE);
        }
    }
}
