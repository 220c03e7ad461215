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
        // Load more: the page number is advanced before the request; a failed request gives it
        // back.
        activity.currentPage++;
        activity.loadPage(activity.currentPage);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Refresh: page 1 is requested and the page counter is reset to 1.
        activity.loadPage(1);
        activity.currentPage = 1;
    }
}
