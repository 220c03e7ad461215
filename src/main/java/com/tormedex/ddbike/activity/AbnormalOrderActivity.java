/*
 * Shows the rider's most recent trip so it can be reported as abnormal. Loading starts with a
 * request for the last trip. setupFragments then hands the resulting LastTripData to two fragments
 * through one shared Bundle, shows the last-trip fragment first and wires the submit button's
 * listener. reportErrorTrip sends the trip id with the current location, and setRequestEnabled
 * lets other code gate the submit button.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.fragment.LastTripFragment;
import com.tormedex.ddbike.fragment.TripErrorFragment;
import com.tormedex.ddbike.mode.LastTripData;
import com.tormedex.ddbike.util.HttpRequests;

/**
 * 异常订单页面。
 */
public class AbnormalOrderActivity extends BaseFrameActivity {
    /*
    当前Fragment
     */
    Fragment currentFragment;
    /**
     * Both are created in setupFragments; currentFragment records which one was last placed in the
     * container.
     */
    Fragment lastTripFragment;
    Fragment tripErrorFragment;
    /*
    最近一次行程数据
     */
    LastTripData lastTrip;
    Context context;
    /*
    提交按钮
     */
    @ViewInject(R.id.bt_abnormal_order_request)
    Button requestButton;

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        setupToolbar();
        setContentLayout(R.layout.activity_abnormal_order);
        // Runs after the layout is set, and the trip it loads is what setupFragments puts into the
        // fragments' arguments.
        loadLastTrip();
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    /*
    设置起始页面展示的Fragment
     */
    final void setupFragments() {
        Bundle args = new Bundle();
        // lastTrip must already be set here; both fragments receive this same Bundle, so both read
        // the same LastTripData under the key LAST_TRIP.
        args.putSerializable("LAST_TRIP", lastTrip);
        tripErrorFragment = new TripErrorFragment();
        lastTripFragment = new LastTripFragment();
        lastTripFragment.setArguments(args);
        tripErrorFragment.setArguments(args);
        replaceFragment(lastTripFragment, "", R.id.fl_abnormal_order_fragment);
        currentFragment = lastTripFragment;
        requestButton.setOnClickListener(new AbnormalOrderNextListener(this));
    }

    /*
    设置提交按钮是否有效
     */
    public void setRequestEnabled(boolean enabled) {
        // Enabled state and background always change together: black when the button can be
        // pressed, grey when it cannot.
        if (enabled) {
            requestButton.setEnabled(true);
            requestButton.setBackgroundResource(R.drawable.bt_round_black);
        } else {
            requestButton.setEnabled(false);
            requestButton.setBackgroundResource(R.drawable.bt_round_grey);
        }
    }

    final void reportErrorTrip() {
        AMapLocation location = DDApplication.getInstance().getLocation();
        // The location parameter is longitude then latitude joined by a comma, e.g. 116.4 and 39.9
        // give 116.4,39.9; lastTrip must already be loaded to supply the trip uuid.
        HttpRequests.newGetRequest("https://api.service.example/app/errortripup")
                .addParams("tripuuid", lastTrip.getTripuuid())
                .addParams("location", location.getLongitude() + "," + location.getLatitude())
                .build().execute(new AbnormalOrderUploadCallback(this));
    }

    private void loadLastTrip() {
        HttpRequests.newGetRequest("https://api.service.example/app/lasttrip")
                .build().execute(new AbnormalOrderCallback(this));
    }

    // set up titlebar
    private void setupToolbar() {
        setLeftTitle(R.drawable.icon_back_white, new AbnormalOrderBackListener(this));
        setMidTitle(-1, "异常订单", null);
    }
}
