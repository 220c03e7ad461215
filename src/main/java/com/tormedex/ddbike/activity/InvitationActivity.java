/*
 * Shows the current user's invitation count and shares an invitation web page to WEIXIN chat or
 * WEIXIN_CIRCLE through the UMeng share SDK. Both share methods build the same link from the
 * user's dd_uuid and differ only in title, platform and callback listener. Results that come back
 * through onActivityResult are passed on to UMShareAPI, and each onResume calls
 * UserManager.checkRent with a callback bound to this screen.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.UserManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 邀请好友页
 */
public class InvitationActivity extends BaseFrameActivity {
    @ViewInject(id = R.id.ll_invitation_wx)
    private LinearLayout wxLayout;
    @ViewInject(id = R.id.ll_invitation_friend_circle)
    private LinearLayout friendCircleLayout;

    @ViewInject(id = R.id.tv_invitation_count)
    TextView invitationCountText;

    private Context context;

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        initViews();
        setContentLayout(R.layout.activity_invitation);
        initTitleBar();
        // Concatenating with "" makes a String, so setText shows the number itself instead of
        // treating an int as a resource id.
        invitationCountText.setText(UserManager.getCurrentUser().getUl_invi_count() + "");
        wxLayout.setOnClickListener(new InvitationWeChatClickListener(this));
        friendCircleLayout.setOnClickListener(new InvitationCircleClickListener(this));
    }

    private void initViews() {

    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        setLeftTitle(R.drawable.icon_back_white, new InvitationFinishClickListener(this));
        setMidTitle(-1, "邀请好友", null);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }


    final void shareToWeChat() {
        // The invitation link carries the sharer's dd_uuid as its userid parameter.
        String userId = DDApplication.getInstance().getUserInfo().getDd_uuid();
        String url = "https://japi.cityride.example/mobile/yaoqing.html?userid=" + userId;
        UMWeb web = new UMWeb(url);
        web.setTitle("时尚新潮流，我和CITYRIDE单车一起前行");
        web.setDescription("公交赶不上？地铁挤不进？不如尝试骑上CITYRIDE，享受上班不迟到，下班免接送的生活吧！");
        // Sends the text "邀请" together with the web card; InvitationShareListener receives the
        // share outcome.
        new ShareAction(this)
                .withText("邀请")
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new InvitationShareListener(this))
                .share();
    }

    final void shareToWeChatCircle() {
        String userId = DDApplication.getInstance().getUserInfo().getDd_uuid();
        String url = "https://japi.cityride.example/mobile/yaoqing.html?userid=" + userId;
        UMWeb web = new UMWeb(url);
        web.setTitle("走路太慢，坐车太堵，试试骑CITYRIDE单车！");
        web.setDescription("公交赶不上？地铁挤不进？不如尝试骑上CITYRIDE，享受上班不迟到，下班免接送的生活吧！");
        // Same link and description as the chat share, but a different title, the WEIXIN_CIRCLE
        // platform and InvitationSilentShareListener as the callback.
        new ShareAction(this)
                .withText("邀请")
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new InvitationSilentShareListener(this))
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将结果交给分享SDK处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新邀请人数
        UserManager.checkRent(new InvitationRentCheckCallback(this, this));
    }

}
