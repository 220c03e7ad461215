/*
 * Starts a refund from the wallet's refund dialog. The dialog's status text, progress view and
 * button are updated first, then a GET request is sent. RefundCallback writes its result into the
 * same views.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.tormedex.ddbike.util.HttpRequests;

class RefundClickListener implements View.OnClickListener {
    final MyWalletActivity activity;
    final TextView statusText;
    final View progressView;
    final View refundButton;
    final AlertDialog dialog;

    RefundClickListener(MyWalletActivity activity, TextView statusText, View progressView, View refundButton, AlertDialog dialog) {
        this.activity = activity;
        this.statusText = statusText;
        this.progressView = progressView;
        this.refundButton = refundButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.statusText.setText("正在申请退款");
        this.progressView.setVisibility(View.GONE);
        this.refundButton.setClickable(false);
        // From here on the same button runs RefundCancelListener, so a later tap dismisses the
        // dialog and reloads the wallet instead of sending a second refund request.
        this.refundButton.setOnClickListener(new RefundCancelListener(this));
        HttpRequests.newGetRequest("https://api.example/app/refund").build().execute(new RefundCallback(this));
    }
}
