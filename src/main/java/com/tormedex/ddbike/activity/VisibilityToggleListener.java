/*
 * Flips the given view between VISIBLE and GONE on each click of the control it is set on.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

/**
 * Toggles part of the views visibility
 */
class VisibilityToggleListener implements View.OnClickListener {
    final RidingActivity activity;
    final View view;

    VisibilityToggleListener(RidingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
