/*
 * Back button handler for InputNumberActivity: the click finishes the activity, and nothing is
 * saved or sent first.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class InputNumberBackClickListener implements View.OnClickListener {

    final InputNumberActivity activity;

    InputNumberBackClickListener(InputNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
