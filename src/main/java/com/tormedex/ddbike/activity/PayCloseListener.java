/*
 * Finishes PayActivity on click, the same action as PayBackListener.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class PayCloseListener implements View.OnClickListener {
    final PayActivity activity;

    PayCloseListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
