/*
 * Click handler that opens the help popup on InputNumberActivity; it holds the activity only to
 * call showHelpPopup.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class InputNumberActionClickListener implements View.OnClickListener {

    final InputNumberActivity activity;

    InputNumberActionClickListener(InputNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHelpPopup();
    }
}
