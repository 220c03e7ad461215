/*
 * Handles the stop button by posting an END_RIDING NotifyMessage on the default EventBus, where
 * any subscriber to NotifyMessage receives it. The held fragment is not used.
 */
package com.tormedex.ddbike.fragment;

import android.view.View;

import com.tormedex.ddbike.mode.NotifyMessage;

import org.greenrobot.eventbus.EventBus;

class StopRidingClickListener implements View.OnClickListener {
    final RidingFragment fragment;

    StopRidingClickListener(RidingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new NotifyMessage("END_RIDING"));
    }
}
