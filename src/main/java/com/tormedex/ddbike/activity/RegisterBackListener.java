/*
 * Finishes RegisterActivity when its back view is clicked; no request or field is touched.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class RegisterBackListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterBackListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
