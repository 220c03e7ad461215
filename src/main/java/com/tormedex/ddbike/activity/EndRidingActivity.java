/*
 * Closing screen after a ride: it requests the last trip and the user's rent state, and offers
 * balance recharge, trip sharing and a help popup. Sharing builds a web page link from tripId and
 * opens the share panel for WeChat and WeChat Moments, with results routed back through
 * onActivityResult. The help popup hangs below the title bar and dims the window while open. Its
 * dismiss listener undoes the dimming.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.DensityUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.HttpRequests;
import com.tormedex.ddbike.util.UserManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

/**
 * 骑行结束页面。
 */
public class EndRidingActivity extends BaseFrameActivity {
    // 帮助弹窗
    private PopupWindow helpPopup;
    Context context;
    /*
    余额充值按钮
     */
    @ViewInject(R.id.bt_endriding_balance_recharge)
    private Button rechargeButton;
    /*
    邀请好友按钮
     */
    @ViewInject(R.id.bt_endriding_invite_friends)
    private Button inviteButton;
    /*
    骑行时间
     */
    @ViewInject(R.id.tv_endriding_ride_time)
    TextView rideTimeText;
    /*
    单车号
     */
    @ViewInject(R.id.tv_endriding_bike_number)
    TextView bikeNumberText;
    /*
    账户余额
     */
    @ViewInject(R.id.tv_endriding_account_balance)
    TextView balanceText;
    /*
    支付信息
     */
    @ViewInject(R.id.tv_pay_info)
    TextView payInfoText;
    /**
     * Stays empty until something sets it; sharing before then produces a link with an empty
     * tripid.
     */
    String tripId = "";

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_endriding);
        setupToolbar();
        // The two requests are sent back to back without waiting, so their callbacks may arrive in
        // either order.
        HttpRequests.newGetRequest("https://api.service.example/app/lasttrip")
                .build().execute(new LastTripCallback(this));
        UserManager.checkRent(new BalanceRentCheckCallback(this, this));
        context = this;
        rechargeButton.setOnClickListener(new PayClickListener(this));
        inviteButton.setOnClickListener(new EndRidingShareClickListener(this));
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    // set up titlebar
    private void setupToolbar() {
        setLeftTitle(R.drawable.icon_back_white, new FinishClickListener(this));
        setMidTitle(-1, "骑行结束", null);
        setRightTitle(-1, "帮助", new EndRidingHelpClickListener(this));
    }

    final void shareTrip() {
        // For tripId 123 the shared link ends in share02.html?tripid=123.
        String url = "https://api.service.example/mobile/share02.html?tripid=" + tripId;
        com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(url);
        web.setTitle("走路太慢，坐车太堵，试试骑FASTRIDE单车！");
        web.setDescription("公交赶不上？地铁挤不进？不如尝试骑上FASTRIDE，享受上班不迟到，下班免接送的生活吧！");
        new ShareAction(this).withText("骑行分享")
                .withMedia(web)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new ShareResultListener(this)).open();
    }

    /*
    友盟分享结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs this forwarding to deliver share results to ShareResultListener after
        // the WeChat screen returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /*
    帮助悬浮窗口
     */
    final void showHelpPopup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.popup_scanning_help, null);
        popupView.findViewById(R.id.ll_scanning_help_user_guide).setOnClickListener(new EndRidingUserGuideClickListener(this));
        popupView.findViewById(R.id.ll_scanning_help_fault_report).setOnClickListener(new EndRidingFaultListener(this));
        popupView.findViewById(R.id.ll_scanning_help_illegal_proof).setOnClickListener(new EndRidingIllegalProofClickListener(this));
        popupView.findViewById(R.id.iv_scanning_help_qrcode).setOnLongClickListener(new EndRidingWeChatCopyListener(this));
        popupView.findViewById(R.id.ll_scanning_help_artificial_services).setOnClickListener(new HelpQrToggleListener(this, popupView));
        // Width is the screen width less 30dp: on a 1080px screen at density 3 that is 1080 - 90 =
        // 990px; height wraps the content.
        helpPopup = new PopupWindow(popupView,
                DensityUtil.getScreenWidth(context) - (int) DensityUtil.dpToPx(30.0F, context), ViewGroup.LayoutParams.WRAP_CONTENT);
        helpPopup.setContentView(popupView);
        // Focusable lets a tap outside or the back key dismiss the popup; the dismiss listener
        // restores the alpha.
        helpPopup.setFocusable(true);
        helpPopup.setOnDismissListener(new EndRidingPopupDismissListener(this));
        // Anchored under the title bar, shifted 15dp right and 15dp down.
        helpPopup.showAsDropDown(titleBar, (int) DensityUtil.dpToPx(15.0F, context), (int) DensityUtil.dpToPx(15.0F, context));
        // The popup is its own window, so only the activity window behind it is faded to alpha
        // 0.2.
        setBackgroundAlpha(0.2F);
    }

    //设置添加屏幕的背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window, and the attributes must be written back with
        // setAttributes for the change to show.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        // EndRidingPopupDismissListener clears FLAG_DIM_BEHIND again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
