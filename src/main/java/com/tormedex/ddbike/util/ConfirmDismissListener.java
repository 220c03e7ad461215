/*
 * Click handler for the info dialog's "no more" view; it turns the show-info preference off before
 * dismissing, unlike DismissListener.
 */
package com.tormedex.ddbike.util;

import android.app.AlertDialog;
import android.view.View;

import com.tormedex.ddbike.preference.AppPreferences;

final class ConfirmDismissListener implements View.OnClickListener {

    final AlertDialog dialog;

    ConfirmDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.getInstance().setShowInfoDialog(false);
        dialog.dismiss();
    }

}
