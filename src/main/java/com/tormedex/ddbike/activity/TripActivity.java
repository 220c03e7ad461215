/*
 * Lists the user's trips page by page. The adapter wraps the trips list and sends item taps to
 * TripItemClickListener, and both pull directions go to TripRefreshHandler. loadPage requests one
 * page of 10 rows and passes the reply to TripCallback.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.adapter.TripAdapter;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.mode.TripData;
import com.tormedex.ddbike.util.HttpRequests;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TripActivity extends BaseFrameActivity {

    @ViewInject(value = R.id.ptr_trip)
    PtrClassicFrameLayout refreshLayout;

    @ViewInject(value = R.id.rv_trip)
    private RecyclerView tripList;

    Context context;
    List<TripData.Trip> trips;
    TripAdapter adapter;
    int currentPage = 1;

    /**
     * The first page, 1, is requested as soon as the list and the pull layout are wired.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setContentLayout(R.layout.activity_trip);
        context = this;
        trips = new ArrayList<>();
        adapter = new TripAdapter(context, trips, new TripItemClickListener(this));
        tripList.setAdapter(adapter);
        tripList.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setPtrHandler(new TripRefreshHandler(this));
        loadPage(currentPage);

    }

    /**
     * The page number is sent as a request parameter and also handed to TripCallback with the
     * reply.
     */
    final void loadPage(int page) {
        HttpRequests.newGetRequest("https://api.rideshare.example/app/triprecord")
                .addParams("page", "" + page)
                .addParams("rows", "10")
                .build().execute(new TripCallback(this, page));
    }

    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new TripBackListener(this));
        setMidTitle(-1, "行程", null);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }
}
