package com.tormedex.ddbike.activity;

/**
 * Handler for refresh in TripActivity
 */
class TripRefreshHandler extends in.srain.cube.views.ptr.g {
    final TripActivity activity;

    TripRefreshHandler(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(in.srain.cube.views.ptr.h ptrFrameLayout) {
        // Moves to the next page before loading it.
        activity.currentPage++;
        activity.loadPage(activity.currentPage);
    }

    @Override
    public void b(in.srain.cube.views.ptr.h ptrFrameLayout) {
        // Reloads from the first page and resets the page counter.
        activity.loadPage(1);
        activity.currentPage = 1;
    }
}
