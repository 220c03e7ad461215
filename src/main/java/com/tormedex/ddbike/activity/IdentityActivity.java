/*
 * Collects a real name and an ID card number and submits them for identity verification. The text
 * watchers, built with this activity, are expected to report whether the fields are filled through
 * updateStartButton. That method restyles the start button and sets the startEnabled flag. A click
 * submits only when startEnabled is true. Submission shows a loading dialog and sends both values
 * as GET parameters. The dialog and this activity are then handed to IdentityAuthCallback. A
 * right-hand title action lets the user skip verification through IdentityCloseListener.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.Dialogs;
import com.tormedex.ddbike.util.HttpRequests;

/**
 * 实名认证
 */
public class IdentityActivity extends BaseFrameActivity implements View.OnClickListener {

    @ViewInject(value = R.id.et_identity_name)
    private EditText nameInput;
    @ViewInject(value = R.id.et_identity_identity)
    private EditText idCardInput;
    @ViewInject(value = R.id.tv_identity_start)
    private TextView startButton;

    /**
     * The button is only restyled and never disabled, so this flag is the real gate checked in
     * onClick.
     */
    private boolean startEnabled;

    boolean nameFilled;
    boolean idCardFilled;

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_identity);
        initViews();
    }

    private void initViews() {
        setStatusBarColor(R.color.colorTitleBar);
        startButton.setOnClickListener(this);

        setLeftTitle(R.drawable.icon_back_white, new IdentityBackListener(this));
        setMidTitle(-1, "实名认证",null);
        setRightTitle(-1, "跳过",new IdentityCloseListener(this));

        nameInput.addTextChangedListener(new NameWatcher(this));
        idCardInput.addTextChangedListener(new IdCardWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_identity_start:
                if (startEnabled) {
                    submitIdentity();
                }
                break;

        }
    }

    /**
     * Both the flag and the background are set from the same argument so that they cannot
     * disagree.
     */
    void updateStartButton(boolean filled) {
        if (filled) {
            startEnabled = true;
            startButton.setBackgroundResource(R.drawable.bt_round_black);
        } else {
            startEnabled = false;
            startButton.setBackgroundResource(R.drawable.bt_round_grey);
        }
    }


    /**
     * 提交实名认证请求
     */
    private void submitIdentity() {
        final AlertDialog dialog = Dialogs.showLoadingDialog(this);
        String name = nameInput.getText().toString();
        String idcard = idCardInput.getText().toString();
        HttpRequests
                .newGetRequest("https://api.cyclego.example/app/VerifyIdcard")
                .addParams("name", name)
                .addParams("idcard", idcard)
                .build()
                .execute(new IdentityAuthCallback(this, dialog));
    }

}
