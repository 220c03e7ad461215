/*
 * Static about page: it sets a title bar with a back button and the title 关于我们, then shows a fixed
 * content layout with no requests or state beyond a stored context.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.os.Bundle;

import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;

/**
 * 关于我们页面。
 */
public class AboutUsActivity extends BaseFrameActivity {
    private Context context;

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        setupToolbar();
        setContentLayout(R.layout.activity_about_us);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    // set up titlebar
    private void setupToolbar() {
        setLeftTitle(R.drawable.icon_back_white, new AboutUsBackListener(this));
        setMidTitle(-1, "关于我们", null);
    }
}
