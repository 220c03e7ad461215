package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

import com.tormedex.ddbike.util.UserManager;

/**
 * Sends unregistered users to registration; the rest go to the rent flow.
 */
class MainMapRentClickListener implements View.OnClickListener {

    final MainMapActivity activity;

    MainMapRentClickListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserManager.isLoggedIn()) {
            activity.startActivity(new Intent(activity, NoRegisterActivity.class));
        } else {
            activity.handleRentClick();
        }
    }
}
