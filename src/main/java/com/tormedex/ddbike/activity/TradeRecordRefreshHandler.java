package com.tormedex.ddbike.activity;

/**
 * Refresh handler, loads more or refreshes the trade records
 */
class TradeRecordRefreshHandler extends in.srain.cube.views.ptr.g {
    final TradeRecordActivity activity;

    TradeRecordRefreshHandler(TradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(in.srain.cube.views.ptr.h ptrFrameLayout) {
        // Load more: the page number is advanced before the request, so the callback sees the new
        // page.
        activity.currentPage++;
        activity.loadPage(activity.currentPage);
    }

    @Override
    public void b(in.srain.cube.views.ptr.h ptrFrameLayout) {
        // Refresh: the page is reset to 1 after the request is sent; the callback reads
        // currentPage later, so it sees 1.
        activity.loadPage(1);
        activity.currentPage = 1;
    }
}
