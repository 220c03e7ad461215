/*
 * Recharge screen: loads the rechargeable goods with an HTTP GET handled by PayBalanceCallback,
 * lets the user pick Alipay or WeChat, and starts a payment for the goods at selectedIndex.
 * Payment progress arrives as PayResultData events on the main thread through the EventBus
 * registration made in initData. Status 0 verifies the payment, 1 reports success and closes, 2
 * and 3 show a toast, 4 marks that a result exists, and 5 verifies once. The status-5 handler and
 * onResume check and set the same isPaid flag on the current PaymentManager, so between them they
 * verify it once.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.mode.BalanceGoodsData;
import com.tormedex.ddbike.mode.PayResultData;
import com.tormedex.ddbike.util.HttpRequests;
import com.tormedex.ddbike.util.PaymentManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PayActivity:充值
 */

public class PayActivity extends BaseFrameActivity implements View.OnClickListener {

    @ViewInject(value = R.id.vp_pay)
    ViewPager viewPager;

    @ViewInject(value = R.id.tv_pay_start)
    private TextView startButton;

    @ViewInject(value = R.id.tv_pay_pay_gz)
    private TextView payGuideText;


    @ViewInject(value = R.id.iv_pay_wechat_select)
    private ImageView wechatSelect;
    @ViewInject(value = R.id.iv_pay_alipay_select)
    private ImageView alipaySelect;

    BalancePagerAdapter pagerAdapter;
    List<BalanceGoodsData> goodsList = new ArrayList<>();
    List<View> pageViews = new ArrayList<>();
    /**
     * -1 means no page chosen. The pay button reads goodsList.get(selectedIndex) with no range
     * check, so this must hold a valid index whenever goodsList is non-empty.
     */
    int selectedIndex = -1;
    private PaymentManager payHelper;
    /**
     * Set by a status-4 event and cleared at each new payment request; onResume verifies only
     * while it is true.
     */
    private boolean hasPayResult = false;

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_pay);
        registerEventBus();
        setLeftTitle(R.drawable.icon_back_white, new PayBackListener(this));
        setMidTitle(-1, "充值", null);
        setRightTitle(-1, "跳过", new PayCloseListener(this));
        startButton.setOnClickListener(this);
        payGuideText.setOnClickListener(this);
        // Alipay is the default method; the two icons below are kept mutually exclusive by
        // onClick.
        alipaySelect.setSelected(true);
        alipaySelect.setOnClickListener(this);
        wechatSelect.setOnClickListener(this);
        HttpRequests.newGetRequest("https://api.bikeshare.example/app/balancegoods").build()
                .execute(new PayBalanceCallback(this));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_alipay_select:
                alipaySelect.setSelected(true);
                wechatSelect.setSelected(false);
                break;
            case R.id.iv_pay_wechat_select:
                alipaySelect.setSelected(false);
                wechatSelect.setSelected(true);
                break;
            case R.id.tv_pay_pay_gz:
                Intent guideIntent = new Intent(this, WebActivity.class);
                guideIntent.putExtra("url", "https://api.bikeshare.example/mobile/chongzhiGZ.html");
                guideIntent.putExtra("title", "充值规则");
                startActivity(guideIntent);
                break;
            case R.id.tv_pay_start:

                // An empty goods list makes the pay button do nothing.
                if (goodsList.size() > 0) {
                    int id = goodsList.get(selectedIndex).getGd_id();

                    // A new PaymentManager for each tap replaces the old one, so later events and
                    // onResume act on the latest request.
                    payHelper = new PaymentManager(this);
                    if (alipaySelect.isSelected()) {
                        LogUtil.logDebug("xiaoming","ali");
                        hasPayResult = false;
                        // The goods id is sent as a decimal string, e.g. gd_id 7 becomes "7"; only
                        // the Alipay call also gets this activity.
                        payHelper.requestAlipay(id + "", this);
                    } else {
                        hasPayResult = false;
                        LogUtil.logDebug("xiaoming","wx"+id +"    "+selectedIndex);
                        payHelper.requestWeChatPay(id + "");
                    }

                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PayResultData payResultData) {
        switch (payResultData.getStatus()) {
            case 0:
                // Unlike status 5 and onResume, this path neither checks nor sets isPaid.
                payHelper.verifyPayment();
                break;
            case 1:
                ToastUtil.showToast(this, "充值成功");
                finish();
                break;
            case 2:
                ToastUtil.showToast(this, "充值失败");
                break;
            case 3:
                ToastUtil.showToast(this, "充值关闭");
                break;
            case 4://拿到充值结果，可以验证
                LogUtil.logDebug("xiaoming","has result = true");
                hasPayResult = true;
                break;
            case 5:
                // The isPaid check, then setPaid(true), stop a second status-5 event or a later
                // onResume from verifying the same payment again.
                if (payHelper != null &&!payHelper.isPaid()){
                    payHelper.verifyPayment();
                    payHelper.setPaid(true);
                }
                break;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // On coming back to this screen, verifies only when a status-4 event has arrived for the
        // current payment and it has not yet been verified.
        if (payHelper != null && !payHelper.isPaid() && hasPayResult){
            payHelper.verifyPayment();
            payHelper.setPaid(true);
        }
    }



    /**
     * Pages over pageViews: instantiateItem adds the page view itself and returns it as the page
     * key, so isViewFromObject only needs identity, and destroyItem removes the view at the same
     * position.
     */
    public class BalancePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }


    }

    /**
     * Scales pages by distance from the centre: 1 at position 0, falling linearly to minScale 0.8
     * at ±1 and staying 0.8 beyond. For example, -0.5 gives 0.8 + 0.2 × 0.5 = 0.9, and 0.25 gives
     * 0.8 + 0.2 × 0.75 = 0.95. Both branches come to 1 - 0.2 × |position|.
     */
    public class ZoomPageTransformer implements ViewPager.PageTransformer {

        float minScale = 0.8f;

        @Override
        public void transformPage(View view, float position) {
            float scaleY, scaleX;
            if (position < -1) {
                view.setScaleY(minScale);
                view.setScaleX(minScale);
            } else if (position <= 1) { // [-1,1]
                if (position < 0) {//[0,-1]
                    scaleY = minScale + (1 - minScale) * (1 + position);
                    view.setScaleY(scaleY);
                    scaleX = minScale + (1 - minScale) * (1 + position);
                    view.setScaleX(scaleX);
                } else {//[0,1]
                    scaleY = minScale + (1 - minScale) * (1 - position);
                    view.setScaleY(scaleY);
                    scaleX = minScale + (1 - minScale) * (1 - position);
                    view.setScaleX(scaleX);
                }
            } else {
                view.setScaleY(minScale);
                view.setScaleX(minScale);
            }

        }
    }

}
