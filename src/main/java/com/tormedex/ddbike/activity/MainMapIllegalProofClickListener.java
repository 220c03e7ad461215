/*
 * Opens IllegalProofActivity from the main map and then dismisses popupService, but only when that
 * field is not null.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

class MainMapIllegalProofClickListener implements View.OnClickListener {
    final MainMapActivity activity;

    MainMapIllegalProofClickListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.context, IllegalProofActivity.class));
        if (this.activity.popupService != null) {
            this.activity.popupService.dismiss();
        }
    }
}
