package com.tormedex.ddbike.activity;

import android.view.View;

import com.tormedex.ddbike.R;

/**
 * Back goes from the trip-error fragment to the last-trip fragment. From the last-trip fragment it
 * finishes the activity. Other fragments are ignored.
 */
class AbnormalOrderBackListener implements View.OnClickListener {
    final AbnormalOrderActivity activity;

    AbnormalOrderBackListener(AbnormalOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.currentFragment == this.activity.lastTripFragment) {
            this.activity.finish();
        } else if (this.activity.currentFragment == this.activity.tripErrorFragment) {
            this.activity.replaceFragment(this.activity.lastTripFragment, "", R.id.fl_abnormal_order_fragment);
            // currentFragment must be updated with the replace, or the next back press would take
            // the wrong branch.
            this.activity.currentFragment = this.activity.lastTripFragment;
            this.activity.requestButton.setText("忘记还车请求处理");
            // The agreement fragment greyed the button; the first step needs it pressable again.
            this.activity.setRequestEnabled(true);
        }
    }
}
