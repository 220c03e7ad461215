/*
 * Lists the user's trade records page by page. The adapter is built on the records list, and the
 * pull layout sends both pull-down and pull-up to TradeRecordRefreshHandler. loadPage asks the
 * server for one page of 10 rows and hands the reply, with its page number, to
 * TradeRecordCallback.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.adapter.TradeRecordAdapter;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.mode.TradeRecordData;
import com.tormedex.ddbike.util.HttpRequests;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordActivity extends BaseFrameActivity {

    @ViewInject(value = R.id.ptr_trade_record)
    PtrClassicFrameLayout refreshLayout;
    @ViewInject(value = R.id.rv_trade_record)
    private RecyclerView recordList;

    private Context context;
    List<TradeRecordData.Record_Data> records;
    TradeRecordAdapter adapter;
    /**
     * Pages start at 1; the first load in initData uses this value.
     */
    int currentPage = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_trade_record);
        context = this;
        initTitleBar();
        records = new ArrayList<>();
        adapter = new TradeRecordAdapter(context, records);
        recordList.setLayoutManager(new LinearLayoutManager(context));
        recordList.setAdapter(adapter);
        // BOTH enables pull-down and pull-up gestures, and each goes to the same handler.
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setPtrHandler(new TradeRecordRefreshHandler(this));
        loadPage(currentPage);
    }

    /**
     * The page goes out as a string with rows fixed at 10, and the callback is told which page it
     * answers.
     */
    final void loadPage(int page) {
        HttpRequests.newGetRequest("https://api.rideshare.example/app/traderecord").addParams("page", "" + page).addParams("rows", "10").build().execute(new TradeRecordCallback(this, page));
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new TradeRecordBackListener(this));
        setMidTitle(-1, "明细", null);
    }
}
