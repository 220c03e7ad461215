/*
 * Drives the riding screen. It sets startTime to now and requests the last trip at once, then
 * again on every system minute tick. LastTripCallback writes each reply into the package-visible
 * text views and startTime. A scrolling background made of three copies of one image runs behind
 * the screen. The stop button only posts an END_RIDING event. The tick receiver registered in
 * initData is unregistered in onDestroy, so the two must stay paired.
 */
package com.tormedex.ddbike.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFragment;
import com.tormedex.ddbike.util.HttpRequests;
import com.tormedex.ddbike.view.MarqueeView;

public class RidingFragment extends BaseFragment {


    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @ViewInject(R.id.iv_riding_stop_riding)
    private ImageView stopButton;
    @ViewInject(R.id.tv_riding_bike_number)
    TextView bikeNoText;
    @ViewInject(R.id.tv_riding_ride_time)
    TextView rideTimeText;
    @ViewInject(R.id.tv_riding_money)
    TextView moneyText;
    @ViewInject(R.id.mv_riding_background)
    private MarqueeView marqueeView;
    /**
     * Epoch milliseconds of the ride start. It is set to the local clock until LastTripCallback
     * replaces it with the server's rent time.
     */
    long startTime;
    private long lastUpdateTime;
    private long lastTickTime;
    private Context context;
    private TimeTickReceiver timeTickReceiver;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_riding);
        context = getContext();
        startTime=System.currentTimeMillis();
        requestLastTrip();
        initMarquee();
        timeTickReceiver=new TimeTickReceiver();
        IntentFilter intentFilter=new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered at runtime,
        // as this one is.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        getContext().registerReceiver(timeTickReceiver,intentFilter);
        stopButton.setOnClickListener(new StopRidingClickListener(this));
    }

    // 每分钟刷新一次行程数据
    public class TimeTickReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check ignores any other broadcast that reaches this receiver.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())){
                requestLastTrip();
            }
        }
    }

    private void requestLastTrip() {
        String url="https://api.rental.example/app/lasttrip";
        HttpRequests.newGetRequest(url).build().execute(new LastTripCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the same context used for registration; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        getContext().unregisterReceiver(timeTickReceiver);
    }

    /*
    背景滚动初始化
     */
    private void initMarquee() {
        ImageView imageView1 = new ImageView(getContext());
        imageView1.setImageResource(R.drawable.riding_icon_background);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        marqueeView.addItemView(imageView1);

        ImageView imageView2 = new ImageView(getContext());
        imageView2.setImageResource(R.drawable.riding_icon_background);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        marqueeView.addItemView(imageView2);

        ImageView imageView3 = new ImageView(getContext());
        imageView3.setImageResource(R.drawable.riding_icon_background);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        marqueeView.addItemView(imageView3);

        marqueeView.setScrollSpeed(20);
        marqueeView.setScrollDirection(MarqueeView.LEFT_TO_RIGHT);
        marqueeView.setViewMargin(0);
        marqueeView.startScroll();
    }

}
