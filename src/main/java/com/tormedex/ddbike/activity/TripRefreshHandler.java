/*
 * Drives paging for TripActivity's pull-to-refresh layout; TripCallback completes the refresh and
 * undoes a failed page advance.
 */
package com.tormedex.ddbike.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Handler for refresh in TripActivity
 */
class TripRefreshHandler extends PtrDefaultHandler2 {
    final TripActivity activity;

    TripRefreshHandler(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
        // Advanced before the request, e.g. from 2 to 3, so loadPage(3) runs; a failure sets it
        // back to 2.
        activity.currentPage++;
        activity.loadPage(activity.currentPage);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Page 1 replaces the list, and currentPage is reset so the next load-more asks for page
        // 2.
        activity.loadPage(1);
        activity.currentPage = 1;
    }
}
