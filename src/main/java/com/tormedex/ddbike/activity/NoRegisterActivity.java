/*
 * Tells the user they have no account yet and offers one image that opens registration. The title
 * bar gets only a back button handled by NoRegisterBackListener.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;

/**
 * NoRegisterActivity:没有注册
 */

public class NoRegisterActivity extends BaseFrameActivity implements View.OnClickListener {

    @ViewInject(value = R.id.iv_no_register_register)
    private ImageView registerView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_no_register);
        registerView.setOnClickListener(this);
        initTitleBar();
    }

    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new NoRegisterBackListener(this));
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_no_register_register:
                Intent registIntent = new Intent(this, RegisterActivity.class);
                startActivity(registIntent);
                // Finishing here means going back from RegisterActivity does not return to this
                // screen.
                finish();
                break;
            default:
                break;
        }
    }
}
