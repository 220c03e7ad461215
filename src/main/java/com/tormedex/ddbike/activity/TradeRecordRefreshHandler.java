package com.tormedex.ddbike.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Refresh handler, loads more or refreshes the trade records
 */
class TradeRecordRefreshHandler extends PtrDefaultHandler2 {
    final TradeRecordActivity activity;

    TradeRecordRefreshHandler(TradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
        // Load more: the page number is advanced before the request, so the callback sees the new
        // page.
        activity.currentPage++;
        activity.loadPage(activity.currentPage);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Refresh: the page is reset to 1 after the request is sent; the callback reads
        // currentPage later, so it sees 1.
        activity.loadPage(1);
        activity.currentPage = 1;
    }
}
