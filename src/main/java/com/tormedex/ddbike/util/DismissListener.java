/*
 * Click handler that only dismisses its dialog and leaves preferences unchanged.
 */
package com.tormedex.ddbike.util;

import android.app.AlertDialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {

    final AlertDialog dialog;

    DismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
