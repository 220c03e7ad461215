/*
 * Keeps PayActivity.selectedIndex equal to the pager page the user lands on, reaching the activity
 * through the PayBalanceCallback that created it. Scroll offsets and scroll-state changes are
 * ignored.
 */
package com.tormedex.ddbike.activity;

import android.support.v4.view.ViewPager;

class PayPageChangeListener implements ViewPager.OnPageChangeListener {
    final PayBalanceCallback parent;

    PayPageChangeListener(PayBalanceCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.parent.activity.selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
