package com.tormedex.ddbike.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-up handler of the credit records: loads the next page.
 */
class CreditRefreshListener extends PtrDefaultHandler2 {
    final CreditActivity activity;

    CreditRefreshListener(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // Each pull-up asks for the next page; CreditScoreCallback advances currentPage only when
        // records arrive.
        activity.loadScoreRecords();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The list is in load-more mode, so a pull down has nothing to reload.
        frame.refreshComplete();
    }
}
