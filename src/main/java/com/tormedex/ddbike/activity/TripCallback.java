package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.ddbike.mode.TripData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback for the trips request
 */
class TripCallback extends StringCallback {
    final TripActivity activity;
    /**
     * The page is fixed when the request is made, so the replace-or-append choice doesn't depend
     * on later page changes.
     */
    final int pageNumber;

    TripCallback(TripActivity activity, int pageNumber) {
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

    /**
     * Handle the response
     *
     * @param response the response
     * @param id       the id
     */
    public void handleResponse(String response, int id) {
        activity.refreshLayout.refreshComplete();
        Gson gson = new Gson();
        TripData data = gson.fromJson(response, TripData.class);
        // Page 1 replaces the list; later pages are appended.
        if (pageNumber == 1) {
            activity.trips.removeAll(activity.trips);
            activity.trips.addAll(data.getData());
        } else {
            activity.trips.addAll(data.getData());
        }
        activity.adapter.notifyDataSetChanged();
    }
}
