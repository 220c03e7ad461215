/*
 * Turns the server's list of balance goods into swipeable cards on PayActivity. On a success value
 * of 0, goodsList and pageViews are rebuilt in the same order, so card i stands for goodsList item
 * i. A new pager adapter is then installed, and selectedIndex is reset to 0 to match the first
 * card. Any other success value leaves the pager as it was, and a network error only shows a
 * toast.
 */
package com.tormedex.ddbike.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormedex.common.util.DensityUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.mode.BalanceGoodsData;
import com.tormedex.ddbike.mode.BalanceGoodsDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class PayBalanceCallback extends StringCallback {
    final PayActivity activity;

    PayBalanceCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int id) {
        showPayCards(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtil.showToast(activity, "网络异常");
    }

    public void showPayCards(String response, int id) {
        Gson gson = new Gson();
        BalanceGoodsDataInfo dataInfo = gson.fromJson(response, BalanceGoodsDataInfo.class);
        if (dataInfo.getSuccess() == 0) {
            // Both lists are cleared before they are filled, so a repeated response replaces the
            // cards rather than adding to them.
            this.activity.goodsList.clear();
            this.activity.goodsList.addAll(dataInfo.getData());
            this.activity.pageViews.clear();
            for (BalanceGoodsData data : this.activity.goodsList) {
                View view = this.activity.getLayoutInflater().inflate(R.layout.card_pay_amount, null);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(DensityUtil.dpToPx(10.0f, this.activity));
                // gd_color must be a string Color.parseColor accepts, such as #RRGGBB; the corner
                // radius is 10dp converted to pixels.
                drawable.setColor(Color.parseColor(data.getGd_color()));
                view.setBackground(drawable);
                ((TextView) view.findViewById(R.id.tv_card_pay_name)).setText(data.getGd_name());
                this.activity.pageViews.add(view);
            }
            this.activity.selectedIndex = 0;
            this.activity.pagerAdapter = this.activity.new BalancePagerAdapter();
            this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
            this.activity.viewPager.setPageMargin((int) DensityUtil.dpToPx(20.0f, this.activity));
            this.activity.viewPager.setPageTransformer(false, this.activity.new ZoomPageTransformer());
            // The offscreen limit equals the adapter's page count, so every card stays attached
            // while the user swipes.
            this.activity.viewPager.setOffscreenPageLimit(this.activity.pagerAdapter.getCount());
            // This listener writes each newly selected page into selectedIndex, which otherwise
            // stays at the 0 set above.
            this.activity.viewPager.addOnPageChangeListener(new PayPageChangeListener(this));
        }
    }
}
