/*
 * Lets the user choose how renting is authorised: by sesame credit score, or by a deposit paid
 * through Alipay or WeChat when none is held. Taps update rentWayType and the highlighted layout.
 * The start button then acts on rentWayType: it opens the credit verification screen, starts a
 * payment for depositGoodsId, or asks the server to switch the auth type. Payment results arrive
 * as EventBus events on the main thread. onResume verifies a payment marked pending and then
 * refreshes the user's rent state.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.mode.PayResultData;
import com.tormedex.ddbike.util.Dialogs;
import com.tormedex.ddbike.util.HttpRequests;
import com.tormedex.ddbike.util.PaymentManager;
import com.tormedex.ddbike.util.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 租车方式页面：芝麻信用或押金。
 */
public class ChangeRentWayActivity extends BaseFrameActivity implements View.OnClickListener {
    // 芝麻信用验证请求码
    public static final int REQUEST_ZMXY = 11;
    /**
     * Result code the verification screen must return for onActivityResult to submit the sesame
     * credit auth type.
     */
    public static final int RESULT_ZMXY_OK = 12;
    public static final int REQUEST_PAY = 13;
    /**
     * Values for rentWayType; ALIPAY and WECHAT mean a deposit still has to be paid, and CHANGE
     * means a deposit is already held so only the auth type is switched.
     */
    private static final int RENT_WAY_SESAME = 1;
    private static final int RENT_WAY_ALIPAY = 2;
    private static final int RENT_WAY_WECHAT = 3;
    private static final int RENT_WAY_CHANGE = 5;
    // ul_auth_type values sent to the server
    private static final int AUTH_TYPE_DEPOSIT = 1;
    private static final int AUTH_TYPE_SESAME = 2;
    /*
    开始按钮
     */
    @ViewInject(R.id.tv_change_rent_way_start)
    private TextView startButton;
    /*
    芝麻信用布局
     */
    @ViewInject(R.id.rl_change_rent_way_sesame_credit)
    private RelativeLayout sesameCreditLayout;
    /*
    押金布局
     */
    @ViewInject(R.id.rl_change_rent_way_deposit)
    private RelativeLayout depositLayout;
    /*
    支付宝布局
     */
    @ViewInject(R.id.rl_change_rent_way_alipay)
    private RelativeLayout alipayLayout;
    /*
    微信布局
     */
    @ViewInject(R.id.rl_change_rent_way_wechat)
    private RelativeLayout wechatLayout;
    /*
    支付宝点击方框按钮
     */
    @ViewInject(R.id.iv_change_rent_way_alipay_select)
    private ImageView alipaySelectIcon;
    /*
    微信点击方框按钮
     */
    @ViewInject(R.id.iv_change_rent_way_wechat_select)
    private ImageView wechatSelectIcon;
    /*
    芝麻信用分数
     */
    @ViewInject(R.id.tv_change_rent_way_zmxy_score)
    private TextView zmxyScoreText;
    /*
    押金数目
     */
    @ViewInject(R.id.tv_change_rent_way_deposit)
    private TextView depositText;
    /**
     * Replaced with a new instance each time a payment starts and null before the first one, which
     * is why the event and resume handlers check it for null.
     */
    private PaymentManager paymentManager;
    /**
     * Set by payment status 4 and cleared whenever a new payment starts; onResume verifies only
     * while it is true.
     */
    private boolean payPending;
    int depositGoodsId;
    // 选取的租车方式
    private int rentWayType = RENT_WAY_SESAME;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_change_rent_way);
        // Registered before any payment can start, so PayResultData events reach onDataSynEvent.
        registerEventBus();
        initListeners();
        showAccountInfo();
        loadDepositGoods();
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    /*
    设置账户信息
     */
    final void showAccountInfo() {
        // The deposit is stored in hundredths of the unit shown, so it is divided by 100 before 元
        // is appended.
        depositText.setText(DDApplication.getInstance().getUserInfo().getUl_deposit() / 100 + "元");
        zmxyScoreText.setText(DDApplication.getInstance().getUserInfo().getUl_zmxy_score() + "分");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_rent_way_sesame_credit:
                // A user who already has a score is offered 更换, one without is offered 验证; either
                // way the deposit payment rows are hidden.
                if (UserManager.getCurrentUser().getUl_zmxy_score() > 0) {
                    startButton.setText("更换");
                } else {
                    startButton.setText("验证");
                }
                setPaymentVisible(false);
                sesameCreditLayout.setBackgroundResource(R.drawable.rent_way_icon_selected);
                depositLayout.setBackgroundResource(R.drawable.register_icon_input_background);
                rentWayType = RENT_WAY_SESAME;
                break;
            case R.id.rl_change_rent_way_deposit:
                // A held deposit makes the start button only switch the auth type; with no deposit
                // the payment rows appear and the method follows the selected icon, Alipay unless
                // WeChat was chosen.
                if (UserManager.getCurrentUser().getUl_deposit() > 0) {
                    startButton.setText("更换");
                    rentWayType = RENT_WAY_CHANGE;
                    setPaymentVisible(false);
                } else {
                    startButton.setText("充值");
                    setPaymentVisible(true);
                    if (wechatSelectIcon.isSelected()) {
                        rentWayType = RENT_WAY_WECHAT;
                    } else {
                        rentWayType = RENT_WAY_ALIPAY;
                    }
                }
                depositLayout.setBackgroundResource(R.drawable.rent_way_icon_selected);
                sesameCreditLayout.setBackgroundResource(R.drawable.register_icon_input_background);
                break;
            case R.id.iv_change_rent_way_alipay_select:
                // The two icons act as a radio pair: selecting one clears the other and sets
                // rentWayType to match.
                wechatSelectIcon.setSelected(false);
                alipaySelectIcon.setSelected(true);
                rentWayType = RENT_WAY_ALIPAY;
                break;
            case R.id.iv_change_rent_way_wechat_select:
                wechatSelectIcon.setSelected(true);
                alipaySelectIcon.setSelected(false);
                rentWayType = RENT_WAY_WECHAT;
                break;
            case R.id.tv_change_rent_way_start:
                switch (rentWayType) {
                    case RENT_WAY_SESAME:
                        // With a score of 0 the verification screen opens first, and
                        // onActivityResult submits the sesame auth type once it returns
                        // RESULT_ZMXY_OK.
                        if (UserManager.getCurrentUser().getUl_zmxy_score() == 0) {
                            startActivityForResult(new Intent(this, ZMXYAcitivy.class), REQUEST_ZMXY);
                        } else {
                            requestRentWay(AUTH_TYPE_SESAME);
                        }
                        break;
                    case RENT_WAY_ALIPAY:
                        // payPending is cleared when a new payment starts, so a pending flag left
                        // by an earlier attempt cannot make onResume verify this one.
                        payPending = false;
                        paymentManager = new PaymentManager(this);
                        // depositGoodsId stays 0 until the deposit goods request fills it.
                        paymentManager.requestAlipay(depositGoodsId + "", this);
                        break;
                    case RENT_WAY_WECHAT:
                        paymentManager = new PaymentManager(this);
                        paymentManager.requestWeChatPay(depositGoodsId + "");
                        payPending = false;
                        break;
                    case RENT_WAY_CHANGE:
                        requestRentWay(AUTH_TYPE_DEPOSIT);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /*
    设置支付布局可见性
     */
    private void setPaymentVisible(boolean visible) {
        if (visible) {
            alipayLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
        }
    }

    /*
    设置点击监听器
     */
    // init views and listeners
    private void initListeners() {
        setStatusBarColor(R.color.colorTitleBar);
        setLeftTitle(R.drawable.icon_back_white, new ChangeRentWayBackListener(this));
        setMidTitle(-1, "租车方式", null);
        startButton.setOnClickListener(this);
        sesameCreditLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        wechatSelectIcon.setOnClickListener(this);
        alipaySelectIcon.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        // 默认选中支付宝
        alipaySelectIcon.setSelected(true);
    }

    /*
    支付回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PayResultData resultData) {
        // Statuses 0 and 5 ask for the payment to be verified, and 5 does so only once per
        // PaymentManager, guarded by isPaid. Status 1 submits the deposit auth type and closes the
        // page, 2 and 3 only show a toast, and 4 leaves verification to onResume.
        switch (resultData.getStatus()) {
            case 0:
                paymentManager.verifyPayment();
                break;
            case 1:
                requestRentWay(AUTH_TYPE_DEPOSIT);
                finish();
                break;
            case 2:
                ToastUtil.showToast(this, "充值失败");
                break;
            case 3:
                ToastUtil.showToast(this, "充值关闭");
                break;
            case 4:
                payPending = true;
                break;
            case 5:
                if (paymentManager != null && !paymentManager.isPaid()) {
                    paymentManager.verifyPayment();
                    paymentManager.setPaid(true);
                }
                break;
        }
    }

    /**
     * 芝麻信用验证返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Whichever activity returns, a result of RESULT_ZMXY_OK submits the sesame auth type; any
        // other result changes nothing.
        if (resultCode == RESULT_ZMXY_OK) {
            requestRentWay(AUTH_TYPE_SESAME);
        }
    }

    /*
    更换租车方式
     */
    private void requestRentWay(int rentWay) {
        // The loading dialog shown here is passed to the callback together with the page;
        // ul_auth_type is 1 for deposit or 2 for sesame credit.
        AlertDialog dialog = Dialogs.showLoadingDialog(this);
        HttpRequests.newGetRequest("https://api.service.example/app/rentmethod")
                .addParams("ul_auth_type", rentWay + "")
                .build().execute(new ChangeRentWayCallback(this, dialog));
    }

    /**
     * 返回时若有待确认的支付则进行校验
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Verification here runs at most once per manager: setPaid(true) stops both a later resume
        // and status 5 from verifying again.
        if (paymentManager != null && !paymentManager.isPaid() && payPending) {
            paymentManager.verifyPayment();
            paymentManager.setPaid(true);
        }
        // Runs on every resume, so the rent state is also refreshed after returning from
        // verification or payment.
        UserManager.checkRent(new ChangeRentWayRentCheckCallback(this, this));
    }

    /*
    获取押金商品
     */
    private void loadDepositGoods() {
        HttpRequests.newGetRequest("https://api.service.example/app/depositgoods")
                .build().execute(new ChangeRentWayDepositGoodCallback(this));
    }
}
