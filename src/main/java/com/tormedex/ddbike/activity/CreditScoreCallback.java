package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.ddbike.mode.CreditScoreDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback for a page of credit score records: appends the records and moves the page on.
 */
class CreditScoreCallback extends StringCallback {
    final CreditActivity activity;

    CreditScoreCallback(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        // The pull indicator is stopped first so it ends even when parsing fails.
        activity.refreshLayout.refreshComplete();
        // A success value of 0 is the ok code, as in the other response callbacks.
        CreditScoreDataInfo recordInfo = new Gson().fromJson(response, CreditScoreDataInfo.class);
        // Only a page that brought records moves currentPage, so an empty or failed page is asked
        // for again on the next pull.
        if (recordInfo.getSuccess() == 0 && recordInfo.getData() != null && !recordInfo.getData().isEmpty()) {
            // currentPage takes nextPage before the records are appended.
            activity.currentPage = activity.nextPage;
            activity.scoreRecords.addAll(recordInfo.getData());
            // Records are appended, never replaced, so the list grows page by page.
            activity.scoreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Errors only stop the indicator; the list and page counters stay untouched.
        activity.refreshLayout.refreshComplete();
    }
}
