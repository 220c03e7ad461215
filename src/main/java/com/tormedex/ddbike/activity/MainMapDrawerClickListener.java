package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

import com.tormedex.ddbike.util.UserManager;

/**
 * Sends unregistered users to registration; for the rest it opens the left drawer.
 */
class MainMapDrawerClickListener implements View.OnClickListener {

    final MainMapActivity activity;

    MainMapDrawerClickListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A logged-out user never reaches the drawer; registration opens instead and the drawer
        // stays shut.
        if (!UserManager.isLoggedIn()) {
            activity.startActivity(new Intent(activity, NoRegisterActivity.class));
        } else {
            activity.openLeftDrawer();
        }
    }
}
