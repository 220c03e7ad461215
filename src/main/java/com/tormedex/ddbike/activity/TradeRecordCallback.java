package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.TradeRecordData;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Callback for trade records request
 */
class TradeRecordCallback extends StringCallback {
    final TradeRecordActivity activity;
    /**
     * The page is fixed when the request is made, so the replace-or-append choice doesn't depend
     * on later page changes.
     */
    final int pageNumber;

    TradeRecordCallback(TradeRecordActivity activity, int pageNumber) {
        this.activity = activity;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.refreshLayout.refreshComplete();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (pageNumber > 1 && activity.currentPage == pageNumber) {
            activity.currentPage--;
        }
    }

    public void handleResponse(String response, int id) {
        // The pull indicator is stopped first so it ends even when parsing fails.
        activity.refreshLayout.refreshComplete();
        LogUtil.logError("sam", response);

        Gson gson = new Gson();
        TradeRecordData recordInfo = gson.fromJson(response, TradeRecordData.class);
        List<TradeRecordData.Record_Data> data = recordInfo.getData();
        // Page 1 replaces the whole list and any other page is appended.
        if (pageNumber == 1) {
            activity.records.removeAll(activity.records);
            activity.records.addAll(data);
        } else {
            activity.records.addAll(data);
        }
        // Tells the adapter to redraw after the list has changed.
        activity.adapter.notifyDataSetChanged();
    }
}
