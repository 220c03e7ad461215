/*
 * Shows the signed-in user's wallet: the balance, the rent method (deposit amount or credit score)
 * and, when allowed, a deposit refund button. initData sets the layout, title bar, balance text
 * and click listeners, then calls updateBalanceViews, which reads every value from
 * UserManager.getCurrentUser(). Each onResume calls loadWalletInfo, which asks
 * UserManager.checkRent with a WalletRentCheckCallback holding this activity and its context.
 * showRefundDialog builds a fixed-size, non-cancelable confirm dialog and hands its views to
 * RefundClickListener and DialogDismissListener.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.DensityUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.UserManager;

/**
 * MyWalletActivity:我的钱包
 */

public class MyWalletActivity extends BaseFrameActivity {

    @ViewInject(value = R.id.tv_wallet_type)
    private TextView typeText;

    @ViewInject(value = R.id.tv_wallet_balance)
    private TextView balanceText;

    @ViewInject(value = R.id.tv_wallet_deposit_refund)
    private TextView depositRefundText;

    @ViewInject(value = R.id.tv_wallet_recharge)
    private TextView rechargeText;

    /**
     * Set to this in initData and passed to WalletRentCheckCallback with the activity, so it is
     * null until initData has run.
     */
    Context context;

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_wallet);
        context = this;
        initTitleBar();
        // The stored balance is scaled by 0.01 and shown with two decimals, e.g. 1234 gives
        // "12.34"; String.format uses the default locale, so the decimal separator follows it.
        String balance = String.format("%.2f", UserManager.getCurrentUser().getUl_balance_total() * 0.01);
        balanceText.setText(balance);
        depositRefundText.setOnClickListener(new WalletRefundClickListener(this));
        rechargeText.setOnClickListener(new WalletPayClickListener(this));

        // Repeats the balance text and also fills the rent-method text and refund button, so the
        // screen is complete before the first rent check returns.
        updateBalanceViews();
    }

    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new WalletBackClickListener(this));
        setMidTitle(-1, "我的钱包", null);
        setRightTitle(-1, "明细", new TradeRecordClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from recharge, refund or record screens asks for
        // rent status again.
        loadWalletInfo();
    }

    final void loadWalletInfo() {
        UserManager.checkRent(new WalletRentCheckCallback(this,context));
    }

    /**
     * Picks the rent-method text by auth type: 1 means deposit, 2 means credit score, and any
     * other value means no method chosen. The refund button is hidden in every branch but one.
     */
    final void updateBalanceViews() {
        String balance = String.format("%.2f", UserManager.getCurrentUser().getUl_balance_total() * 0.01);
        balanceText.setText(balance);

        int authType = UserManager.getCurrentUser().getUl_auth_type();
        if (authType == 1) {
            // Integer division drops the fraction: a deposit of 29900 shows "押金299元", and 150
            // shows 1.
            int depositYuan = UserManager.getCurrentUser().getUl_deposit() / 100;
            typeText.setText("押金" + depositYuan + "元");
            // The refund button shows only for a positive whole-yuan deposit whose refund flag is
            // not 1; a deposit under 100 gives 0 and keeps it hidden.
            if ((depositYuan > 0) && (UserManager.getCurrentUser().getUl_refund() != 1)) {
                depositRefundText.setText("押金退款");
                depositRefundText.setVisibility(View.VISIBLE);
            } else {
                depositRefundText.setVisibility(View.GONE);
            }
        } else if (authType == 2) {
            int score = UserManager.getCurrentUser().getUl_zmxy_score();
            typeText.setText("芝麻信用" + score + "分");
            depositRefundText.setVisibility(View.GONE);
        } else {
            typeText.setText("未选择租车方式");
            depositRefundText.setVisibility(View.GONE);
        }
    }

    /**
     * The yes listener gets the content text, both buttons and the dialog, so it can change the
     * dialog while the request runs. The no listener only gets the dialog.
     */
    void showRefundDialog(Context context) {
        // 使用layoutInflater.inflate填充View
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_refund, null);
        // 找到对应的控件
        View yesButton = view.findViewById(R.id.tv_dialog_yes);
        View noButton = view.findViewById(R.id.tv_dialog_no);
        final TextView contentText = (TextView) view.findViewById(R.id.tv_dialog_content);

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bt_round_white_13);
        dialog.show(); //显示dialog的方法
        // Applied after show, yet it still blocks both outside taps and the back key for this
        // dialog.
        dialog.setCancelable(false);//点击屏幕和返回键，窗口均不消失

        // The window attributes are read and written back after show, fixing the dialog at 270 by
        // 160 dp converted through DensityUtil.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        float dialogWidth = DensityUtil.dpToPx(270, context);
        float dialogHeight = DensityUtil.dpToPx(160, context);
        attributes.width = (int) dialogWidth;
        attributes.height = (int) dialogHeight;
        dialog.getWindow().setAttributes(attributes);

        yesButton.setOnClickListener(new RefundClickListener(this,contentText,noButton,yesButton,dialog));
        noButton.setOnClickListener(new DialogDismissListener(this,dialog));

    }
}
