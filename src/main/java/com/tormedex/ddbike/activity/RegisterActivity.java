/*
 * SMS-code login screen. The phone and code fields have text watchers that get this activity, and
 * the send and start buttons act only while canSendSms or canStart are true. Sending the code
 * greys the send button, sends an SMS request with a loading dialog and starts a 60-second
 * countdown on the handler. Start sends the phone and code to the check endpoint, handled by
 * RegisterSubmitCallback. login sends the phone to the login endpoint, handled by LoginCallback.
 * onDestroy clears the handler so no countdown tick outlives the screen.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.Dialogs;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * RegisterActivity:注册
 */

public class RegisterActivity extends BaseFrameActivity implements View.OnClickListener {

    @ViewInject(value = R.id.et_register_phone)
    private EditText phoneEdit;

    @ViewInject(value = R.id.et_register_sms)
    private EditText smsEdit;

    @ViewInject(value = R.id.iv_register_delete_phone)
    ImageView deletePhoneButton;

    @ViewInject(value = R.id.iv_register_delete_sms)
    ImageView deleteSmsButton;

    @ViewInject(value = R.id.tv_register_send)
    TextView sendSmsText;

    @ViewInject(value = R.id.tv_register_xy)
    private TextView agreementText;

    @ViewInject(value = R.id.tv_register_start)
    TextView startText;

    /**
     * Both start false, so the send and start taps do nothing until they are set. The countdown
     * also clears and restores canSendSms.
     */
    boolean canSendSms;
    boolean canStart;

    /**
     * Holds the last number passed to isPhoneValid, valid or not. The SMS and check requests read
     * this field, not the edit text.
     */
    String phone = "";
    /**
     * Created with the activity on the main thread, so countdown ticks run there and may update
     * views.
     */
    Handler handler = new Handler();

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_register);
        initViews();
    }

    private void initViews() {
        setStatusBarColor(R.color.colorTitleBar);
        setLeftTitle(R.drawable.icon_back_white, new RegisterBackListener(this));
        setMidTitle(-1, "验证登录", null);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        smsEdit.addTextChangedListener(new SmsTextWatcher(this));
        deleteSmsButton.setOnClickListener(this);
        deletePhoneButton.setOnClickListener(this);
        sendSmsText.setOnClickListener(this);
        startText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_register_delete_phone:
                phoneEdit.setText("");
                break;
            case R.id.iv_register_delete_sms:
                smsEdit.setText("");
                break;
            case R.id.tv_register_send:

                if (canSendSms) {
                    // Clearing canSendSms right away blocks a second tap before the first
                    // countdown tick has run.
                    setSendButtonState(false);
                    sendSmsCode();
                    handler.removeCallbacks(null);
                    handler.post(new SmsCountdownTask());
                    canSendSms = false;
                }
                break;
            case R.id.tv_register_xy:
                Intent guideIntent = new Intent(this, WebActivity.class);
                guideIntent.putExtra("url", "https://api.bikeshare.example/mobile/yonghuXY.html");
                guideIntent.putExtra("title", "用户协议");
                startActivity(guideIntent);
                break;
            case R.id.tv_register_start:
                if (canStart) {
                    verifySmsCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both states show the same get_sms text and differ only in background and text color. The
     * countdown overwrites the text each second.
     */
    void setSendButtonState(boolean available) {
        if (available) {
            sendSmsText.setBackgroundResource(R.drawable.register_icon_sms_can);
            sendSmsText.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_sms_can));
            sendSmsText.setText(R.string.get_sms);
        } else {
            sendSmsText.setBackgroundResource(R.drawable.register_icon_sms_cant);
            sendSmsText.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_white));
            sendSmsText.setText(R.string.get_sms);
        }
    }

    /**
     * Validate phone
     *
     * @param phoneNum phone number
     * @return true is valid,false otherwise
     */
    boolean isPhoneValid(String phoneNum) {
        phone = phoneNum;
        // Needs exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits.
        // "13812345678" passes, "12812345678" fails on the second digit and "1381234567" fails on
        // length.
        return !TextUtils.isEmpty(phoneNum) && phoneNum.matches("[1][34578]\\d{9}");
    }

    /**
     * Validate sms code
     *
     * @param smsCode sms code
     * @return true is valid,false otherwise
     */
    boolean isSmsCodeValid(String smsCode) {
        // Checks only length: any four characters pass, e.g. "12a4".
        return !TextUtils.isEmpty(smsCode) && smsCode.length() == 4;
    }

    private void sendSmsCode() {
        // The loading dialog goes to the callback along with this activity.
        AlertDialog dialog = Dialogs.showLoadingDialog(this);
        OkHttpUtils.get().url("https://api.bikeshare.example/app/sendsms")
                .addParams("mobile", phone)
                .build().execute(new RegisterCodeCallback(this, dialog));
    }


    private void verifySmsCode() {
        AlertDialog dialog = Dialogs.showLoadingDialog(this);
        String strCode = smsEdit.getText().toString();
        OkHttpUtils.get().url("https://api.bikeshare.example/app/checkSMSCode")
                .addParams("mobile", phone)
                .addParams("smsCode", strCode)
                .build().execute(new RegisterSubmitCallback(this, dialog));
    }

    /**
     * Takes the phone as an argument instead of reading the field.
     */
    void login(String phone) {
        OkHttpUtils.get().url("https://api.bikeshare.example/app/login")
                .addParams("mobile", phone)
                .build()
                .execute(new LoginCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the SMS countdown with the screen.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * The first run shows "60s" and re-posts itself every 1000 ms, counting down to "1s". The 61st
     * run, when seconds is 0, restores the button and sets canSendSms again. Each send tap posts a
     * new task starting at 60.
     */
    private class SmsCountdownTask implements Runnable {

        int seconds = 60;

        @Override
        public void run() {
            if (seconds > 0) {
                sendSmsText.setClickable(false);
                sendSmsText.setText(seconds + "s");
                seconds--;
                handler.postDelayed(this, 1000);
                // Kept false on every tick, so the send button stays inactive for the whole
                // countdown.
                canSendSms = false;
            } else {
                setSendButtonState(true);
                sendSmsText.setClickable(true);
                canSendSms = true;
            }
        }
    }
}
