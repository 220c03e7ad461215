/*
 * Reports the result of the refund request started by RefundClickListener, writing into the views
 * that listener holds.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.ddbike.mode.NormalNetData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class RefundCallback extends StringCallback {
    final RefundClickListener parent;

    RefundCallback(RefundClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(String response, int id) {
        showRefundResult(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The refund button is made clickable again on both paths. Its listener is already
        // RefundCancelListener by this point, so the next tap closes the dialog.
        this.parent.refundButton.setClickable(true);
        this.parent.statusText.setText("申请超时");
    }

    public void showRefundResult(String response, int id) {
        this.parent.refundButton.setClickable(true);
        Gson gson = new Gson();
        NormalNetData data = gson.fromJson(response, NormalNetData.class);
        // The status line shows the server's msg text as it is, whatever success value came with
        // it.
        this.parent.statusText.setText(data.getMsg());
    }
}
