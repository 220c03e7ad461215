package com.tormedex.ddbike.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.mode.PayResultData;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's payment result entry. Whatever WeChat answers, it posts status 4 ("WeChat result
 * ready"), on which the pay screens ask the server whether the order was paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the result from the intent and calls onResp on this activity.
        DDApplication.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent returns this result and not the one the activity was
        // started with.
        setIntent(intent);
        DDApplication.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // WeChat sends no requests to a payment entry.
    }

    @Override
    public void onResp(BaseResp resp) {
        PayResultData result = new PayResultData();
        // resp.errCode is not read; even a cancelled payment triggers the server check, which
        // decides.
        result.setStatus(4);
        EventBus.getDefault().post(result);
        // Closes at once; this screen only passes the result on.
        finish();
    }
}
