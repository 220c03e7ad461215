package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the illegal parking report from the end-of-ride help popup.
 */
class EndRidingIllegalProofClickListener implements View.OnClickListener {
    final EndRidingActivity activity;

    EndRidingIllegalProofClickListener(EndRidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The help popup is left open here, unlike the map screen's version, which dismisses its
        // popup.
        activity.startActivity(new Intent(activity.context, IllegalProofActivity.class));
    }
}
