/*
 * Shows the user's credit score in a segmented ring and a paged list of score records. initData
 * fixes the ring's look, and its value comes from the separate user-info check. The record list is
 * requested ten rows a page through loadScoreRecords: first from initData, then under the pull
 * layout's load-more handler.
 */
package com.tormedex.ddbike.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.DensityUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.adapter.CreditScoreAdapter;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.mode.CreditScoreData;
import com.tormedex.ddbike.util.HttpRequests;
import com.tormedex.ddbike.util.UserManager;
import com.tormedex.ddbike.view.progressviews.CircleSegmentBar;
import com.tormedex.ddbike.view.progressviews.enums.SegmentStartPosition;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用页面。
 */
public class CreditActivity extends BaseFrameActivity {
    /**
     * Record rows, handed to CreditScoreAdapter when it is created in initData.
     */
    List<CreditScoreData> scoreRecords = new ArrayList<>();
    CreditScoreAdapter scoreAdapter;
    /*
    分数记录列表
     */
    @ViewInject(R.id.rv_credit_score)
    private RecyclerView scoreList;
    /*
    刷新控件
     */
    @ViewInject(R.id.ptr_credit)
    PtrClassicFrameLayout refreshLayout;
    /*
    分数文字控件
     */
    @ViewInject(R.id.tv_credit_score)
    TextView scoreText;
    /*
    时间文字
     */
    @ViewInject(R.id.tv_credit_time)
    TextView timeText;
    /*
    分数环状进度
     */
    @ViewInject(R.id.cs_credit)
    CircleSegmentBar scoreCircle;
    /*
    当前请求页码
     */
    int currentPage;
    /*
    下一个请求页码
     */
    int nextPage;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_credit);
        setLeftTitle(R.drawable.icon_back_white, new CreditBackListener(this));
        setMidTitle(-1, "信用", null);
        setRightTitle(-1, "规则说明", new CreditRulesClickListener(this));
        // Ring styling: the progress line is 11dp wide over a 10dp track, segments are 1 wide,
        // progress starts from the bottom, and no gradient is drawn.
        scoreCircle.setCircleViewPadding(2);
        scoreCircle.setWidthProgressBackground(DensityUtil.dpToPx(10, this));
        scoreCircle.setWidthProgressBarLine(DensityUtil.dpToPx(11, this));
        scoreCircle.setSegmentWidth(1);
        scoreCircle.setStartPositionInDegrees(SegmentStartPosition.BOTTOM);
        scoreCircle.setLinearGradientProgress(false);
        // Loads the user's info, which supplies the score shown in the circle,
        // separately from the paged record list.
        UserManager.checkRent(new CreditRentCheckCallback(this, this));
        scoreAdapter = new CreditScoreAdapter(this, scoreRecords);
        scoreList.setAdapter(scoreAdapter);
        scoreList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The pull layout works in load-more mode, with CreditRefreshListener as its handler.
        refreshLayout.setMode(in.srain.cube.views.ptr.PtrFrameLayout.Mode.LOAD_MORE);
        refreshLayout.setPtrHandler(new CreditRefreshListener(this));
        // The first load runs while currentPage is still 0, so it asks for page 1.
        loadScoreRecords();
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    /*
    请求分数记录
     */
    final void loadScoreRecords() {
        // nextPage is one past currentPage; currentPage advances only when the callback
        // succeeds, so a failed load asks for the same page again. Pages start at 1, ten rows
        // each.
        nextPage = currentPage + 1;
        // With currentPage at 2 after two successful loads, this sends page=3 with rows=10.
        HttpRequests.newGetRequest("https://api.service.example/app/scorerecord")
                .addParams("rows", "10")
                .addParams("page", nextPage + "")
                .build().execute(new CreditScoreCallback(this));
    }
}
