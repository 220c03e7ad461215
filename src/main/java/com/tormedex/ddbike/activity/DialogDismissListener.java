/*
 * Closes the given AlertDialog when its view is clicked; the activity reference is stored, but
 * onClick uses only the dialog.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final MyWalletActivity activity;
    final AlertDialog dialog;

    DialogDismissListener(MyWalletActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
