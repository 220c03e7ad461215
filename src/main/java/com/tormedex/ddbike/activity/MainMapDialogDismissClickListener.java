/*
 * Click handler that closes the map's upload popup; the null check makes the click do nothing when
 * the popup has not been created.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class MainMapDialogDismissClickListener implements View.OnClickListener {

    final MainMapActivity activity;

    MainMapDialogDismissClickListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.uploadPopup != null) {
            activity.uploadPopup.dismiss();
        }
    }
}
