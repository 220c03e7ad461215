/*
 * Finishes NoRegisterActivity when its back view is clicked; nothing else is changed.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class NoRegisterBackListener implements View.OnClickListener {
    final NoRegisterActivity activity;

    NoRegisterBackListener(NoRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
