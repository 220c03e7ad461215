/*
 * Shows the settings list and routes every row's click through one onClick switch: rent way, cache
 * clearing, about, three web pages and sign-out. Each resume runs a rent check through UserManager
 * with SettingRentCheckCallback. refreshRentWayText turns the user's auth type into the rent-way
 * label.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.Dialogs;
import com.tormedex.ddbike.util.UserManager;

public class SettingActivity extends BaseFrameActivity implements View.OnClickListener {

    @ViewInject(value = R.id.rl_setting_rent_way)
    private RelativeLayout rentWayRow;
    @ViewInject(value = R.id.rl_setting_clean_cache)
    private RelativeLayout cleanCacheRow;
    @ViewInject(value = R.id.rl_setting_about_us)
    private RelativeLayout aboutUsRow;
    @ViewInject(value = R.id.rl_setting_user_agreement)
    private RelativeLayout userAgreementRow;
    @ViewInject(value = R.id.rl_setting_charge_agreement)
    private RelativeLayout chargeAgreementRow;
    @ViewInject(value = R.id.rl_setting_deposit_note)
    private RelativeLayout depositNoteRow;
    @ViewInject(value = R.id.tv_setting_sign_out)
    private TextView signOutText;
    @ViewInject(value = R.id.tv_setting_way)
    private TextView rentWayText;

    Context context;

    /**
     * Main-thread handler used only to delay the cache clearing.
     */
    private Handler handler = new Handler();

    /**
     * The rent-way label is filled from the stored user right away; onResume then runs the server
     * check.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_setting);
        initTitleBar();
        context = this;
        bindClickListeners();
        refreshRentWayText();
    }

    private void bindClickListeners() {
        rentWayRow.setOnClickListener(this);
        cleanCacheRow.setOnClickListener(this);
        aboutUsRow.setOnClickListener(this);
        userAgreementRow.setOnClickListener(this);
        chargeAgreementRow.setOnClickListener(this);
        depositNoteRow.setOnClickListener(this);
        signOutText.setOnClickListener(this);
    }

    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new SettingBackListener(this));
        setMidTitle(-1, "设置", null);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    /**
     * Rows are matched by view id; any id without a case is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //租用方式
            case R.id.rl_setting_rent_way:
                startActivity(new Intent(SettingActivity.this, ChangeRentWayActivity.class));
                break;
            //清除缓存
            case R.id.rl_setting_clean_cache:
                // The loading dialog stays up for at least 1.5 s, and then ClearCacheRunnable runs
                // with that dialog.
                AlertDialog alertDialog = Dialogs.showLoadingDialog(SettingActivity.this);
                handler.postDelayed(new ClearCacheRunnable(this, alertDialog), 1500);
                break;
            // 关于我们界面
            case R.id.rl_setting_about_us:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            // 用户协议
            case R.id.rl_setting_user_agreement:
                // Each of the three agreement rows opens WebActivity with its own "url" and
                // "title" extras.
                Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                intent.putExtra("url", "https://api.rideshare.example/mobile/yonghuXY.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            // 充值规则
            case R.id.rl_setting_charge_agreement:
                Intent chargeRulesIntent = new Intent(SettingActivity.this, WebActivity.class);
                chargeRulesIntent.putExtra("url", "https://api.rideshare.example/mobile/chongzhiGZ.html");
                chargeRulesIntent.putExtra("title", "充值规则");
                startActivity(chargeRulesIntent);
                break;
            // 押金说明
            case R.id.rl_setting_deposit_note:
                Intent depositNoteIntent = new Intent(SettingActivity.this, WebActivity.class);
                depositNoteIntent.putExtra("url", "https://api.rideshare.example/mobile/yajin.html");
                depositNoteIntent.putExtra("title", "押金说明");
                startActivity(depositNoteIntent);
                break;
            // 退出登录
            case R.id.tv_setting_sign_out:
                // Calls UserManager.logout and then closes the settings screen.
                UserManager.logout();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every return to this screen, including after ChangeRentWayActivity, so a changed
     * rent way is checked again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserManager.checkRent(new SettingRentCheckCallback(this, this));
    }

    /**
     * Maps ul_auth_type 0, 1 and 2 to their three labels; any other value leaves the previous text
     * in place.
     */
    final void refreshRentWayText() {
        switch (UserManager.getCurrentUser().getUl_auth_type()) {
            case 0:
                rentWayText.setText("未选择");
                break;
            case 1:
                rentWayText.setText("押金");
                break;
            case 2:
                rentWayText.setText("芝麻信用");
                break;
            default:
                break;
        }
    }
}
