/*
 * Finishes PayActivity when the back view is clicked, and no other state is touched.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class PayBackListener implements View.OnClickListener {
    final PayActivity activity;

    PayBackListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
