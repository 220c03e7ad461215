/*
 * Lets the user pick a rent method: sesame credit verification, or a deposit paid by Alipay or
 * WeChat. Taps on the two method rows and the two wallet icons set payType. Start then acts on it:
 * for credit, a score of at least 40 opens ZMXYAcitivy for a result; for deposit, a new
 * PaymentManager is asked to pay for depositGoodsId. depositGoodsId is requested at startup and
 * handled by DepositGoodCallback. PayResultData events arrive on the main thread through EventBus
 * and follow the same status codes as the recharge screen, except that success refreshes rent
 * status before closing. onResume verifies a pending payment once, using the isPaid flag that the
 * status-5 handler also sets.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.PayResultData;
import com.tormedex.ddbike.mode.RentCheckData;
import com.tormedex.ddbike.util.HttpRequests;
import com.tormedex.ddbike.util.PaymentManager;
import com.tormedex.ddbike.util.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * RentWayActivity:租车方式
 */

public class RentWayActivity extends BaseFrameActivity implements View.OnClickListener {

    @ViewInject(value = R.id.tv_rent_way_start)
    private TextView startButton;

    @ViewInject(value = R.id.rl_rent_way_sesame_credit)
    private RelativeLayout sesameCreditLayout;
    @ViewInject(value = R.id.rl_rent_way_deposit)
    private RelativeLayout depositLayout;

    @ViewInject(value = R.id.rl_rent_way_alipay)
    private RelativeLayout alipayLayout;
    @ViewInject(value = R.id.rl_rent_way_wechat)
    private RelativeLayout wechatLayout;

    @ViewInject(value = R.id.iv_rent_way_alipay_select)
    private ImageView alipaySelect;
    @ViewInject(value = R.id.iv_rent_way_wechat_select)
    private ImageView wechatSelect;

    @ViewInject(value = R.id.tv_rent_way_money)
    TextView moneyText;

    /**
     * An int that is 0 until assigned; it is sent as the goods id of the deposit payment.
     */
    int depositGoodsId;

    private static final int TYPE_SESAME_CREDIT = 1;//芝麻信用类型
    private static final int TYPE_ALIPAY = 2;//支付宝类型
    private static final int TYPE_WECHAT = 3;//微信类型

    /**
     * The credit screen is started with this request code; onActivityResult reacts to
     * RESULT_NEED_DEPOSIT from it.
     */
    public static final int REQUEST_CODE_ZMXY = 11;//跳转芝麻信用认证页面请求码
    public static final int RESULT_NEED_DEPOSIT = 12;//芝麻信用认证页面返回的结果码
    public static final int REQUEST_CODE_PAY = 13;

    /**
     * Start runs the credit check until a deposit row or wallet icon is tapped.
     */
    private int payType = TYPE_SESAME_CREDIT;
    private PaymentManager payHelper;
    private boolean hasPayResult;

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_rent_way);
        registerEventBus();
        initViews();
        loadDepositGoods();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PayResultData payResultData) {
        switch (payResultData.getStatus()) {
            case 0:
                // Verifies without checking or setting isPaid.
                payHelper.verifyPayment();
                break;
            case 1:
                // A successful deposit refreshes rent status and closes this screen; the base
                // callback caches the fresh user, so neither hook has more to do.
                UserManager.checkRent(new RentCheckCallback(this) {
                    @Override
                    public void onRentCheckSuccess(RentCheckData data) {
                    }

                    @Override
                    public void onRentCheckFailed() {
                    }
                });
                // Closes at once instead of waiting for the rent check to answer.
                finish();
                break;
            case 2:
                ToastUtil.showToast(this, "充值失败");
                break;
            case 3:
                ToastUtil.showToast(this, "充值关闭");
                break;
            case 4://拿到充值结果，可以验证
                hasPayResult = true;
                break;
            case 5:
                // isPaid is shared with onResume, so only one of the two paths verifies a given
                // payment.
                if (payHelper != null &&!payHelper.isPaid()){
                    payHelper.verifyPayment();
                    payHelper.setPaid(true);
                }
                break;
        }

    }

    private void initViews() {
        setStatusBarColor(R.color.colorTitleBar);
        setLeftTitle(R.drawable.icon_back_white, new RentWayBackListener(this));
        setMidTitle(-1, "租车方式", null);
        setRightTitle(-1, "跳过", new RentWayCloseListener(this));
        startButton.setOnClickListener(this);
        sesameCreditLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        wechatSelect.setOnClickListener(this);
        alipaySelect.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        // Alipay starts selected, so picking the deposit row without touching an icon pays by
        // Alipay.
        alipaySelect.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_rent_way_sesame_credit:
                startButton.setText("验证");
                setPaymentOptionsVisible(false);
                sesameCreditLayout.setBackgroundResource(R.drawable.rent_way_icon_selected);
                depositLayout.setBackgroundResource(R.drawable.register_icon_input_background);
                payType = TYPE_SESAME_CREDIT;
                break;
            case R.id.rl_rent_way_deposit:
                startButton.setText("支付");
                setPaymentOptionsVisible(true);
                depositLayout.setBackgroundResource(R.drawable.rent_way_icon_selected);
                sesameCreditLayout.setBackgroundResource(R.drawable.register_icon_input_background);
                // The deposit row keeps the icon already chosen: if WeChat was picked earlier,
                // payType becomes TYPE_WECHAT.
                if (wechatSelect.isSelected()){
                    payType = TYPE_WECHAT;
                }else {
                    payType = TYPE_ALIPAY;
                }
                break;
            case R.id.iv_rent_way_alipay_select:
                wechatSelect.setSelected(false);
                alipaySelect.setSelected(true);
                payType = TYPE_ALIPAY;
                break;
            case R.id.iv_rent_way_wechat_select:
                wechatSelect.setSelected(true);
                alipaySelect.setSelected(false);
                payType = TYPE_WECHAT;
                break;
            case R.id.tv_rent_way_start:
                switch (payType) {
                    case TYPE_SESAME_CREDIT:
                        // The threshold is inclusive: a score of 40 opens the credit screen, 39
                        // shows the toast.
                        if (UserManager.getCurrentUser().getUl_score() >= 40) {
                            Intent intent = new Intent(this, ZMXYAcitivy.class);
                            startActivityForResult(intent, REQUEST_CODE_ZMXY);
                        } else {
                            ToastUtil.showToast(this, "信用分不足");
                        }
                        break;
                    case TYPE_ALIPAY:
                        // Clearing hasPayResult first keeps an older status-4 event from making
                        // onResume verify the new manager's payment.
                        hasPayResult = false;
                        payHelper = new PaymentManager(this);
                        payHelper.requestAlipay(depositGoodsId + "",this);
                        break;
                    case TYPE_WECHAT:
                        hasPayResult = false;
                        payHelper = new PaymentManager(this);
                        payHelper.requestWeChatPay(depositGoodsId + "");

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides both wallet rows together; the credit row hides them and the deposit row
     * shows them.
     */
    private void setPaymentOptionsVisible(boolean visible) {
        if (visible) {
            alipayLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any result returning RESULT_NEED_DEPOSIT leads to the
        // recharge screen, and only when the credit score is good enough to need no deposit.
        if (resultCode == RESULT_NEED_DEPOSIT && UserManager.hasGoodCredit()) {
            // Finishing means going back from the recharge screen does not return here.
            Intent intent = new Intent(this, PayActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void loadDepositGoods() {
        // DepositGoodCallback gets this activity.
        HttpRequests.newGetRequest("https://api.bikeshare.example/app/depositgoods").build()
                .execute(new DepositGoodCallback(this));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On coming back to this screen, verifies only when a status-4 event has arrived for the
        // current payment and it has not yet been verified.
        if (payHelper != null && !payHelper.isPaid() && hasPayResult ){
            payHelper.verifyPayment();
            payHelper.setPaid(true);
        }
    }

}
