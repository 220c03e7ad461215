/*
 * Shows a looping loading animation with one status line for lock opening or trip ending. The
 * "tag" argument picks the first message: "open" gives the opening text, and any other value gives
 * the ending text. Callers then replace the line through the public show methods, which use deep
 * grey for work in progress and yellow for results. showMessage is the one place where both text
 * and colour are set.
 */
package com.tormedex.ddbike.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFragment;

public class CloseFragment extends BaseFragment {
    @ViewInject(R.id.iv_loading_load)
    private ImageView loadingImage;
    @ViewInject(R.id.tv_loading_info)
    private TextView loadingInfo;


    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_loading);
        // The cast only holds while the layout gives iv_loading_load an AnimationDrawable; start()
        // then runs its frames until stopped.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
        // getArguments() must carry a "tag" string for this check.
        String tag=getArguments().getString("tag");
        if (tag.equals("open")){
        showOpeningMessage();
        }else{
        showEndingMessage();
        }

    }

    public void showOpeningMessage() {
        showMessage("开锁中，请勿离开", ContextCompat.getColor(getContext(),R.color.color_deep_grey));
    }

    public void showEndingMessage() {
        showMessage("正在结束行程", ContextCompat.getColor(getContext(),R.color.color_deep_grey));
    }

    public void showOpenFailedMessage() {
        showMessage("开锁失败，请重试", ContextCompat.getColor(getContext(),R.color.color_text_yellow));
    }

    public void showEndFailedMessage() {
        showMessage("结束行程失败，请重试", ContextCompat.getColor(getContext(),R.color.color_text_yellow));
    }

    public void showLockClosedMessage() {
        showMessage("关锁成功", ContextCompat.getColor(getContext(),R.color.color_text_yellow));
    }
    public void showOpenSuccessMessage() {
        showMessage("开锁成功", ContextCompat.getColor(getContext(), R.color.color_text_yellow));
    }

    private void showMessage(String message, int color) {
        loadingInfo.setText(message);
        loadingInfo.setTextColor(color);
    }

}
