/*
 * Handles the reply to the last-trip request made by RidingFragment and writes the result into
 * that fragment's text views and startTime. Errors are ignored, so the screen keeps its old values
 * until the next request. A success code of 0 is the only case that updates anything.
 */
package com.tormedex.ddbike.fragment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.mode.LastTripData;
import com.tormedex.ddbike.mode.LastTripDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;

// 骑行中的行程数据回调，刷新骑行界面
class LastTripCallback extends StringCallback {
    final RidingFragment fragment;

    LastTripCallback(RidingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.logError("devuser", response);
        Gson gson = new Gson();
        LastTripDataInfo lastTripDataInfo = gson.fromJson(response, LastTripDataInfo.class);
        if (lastTripDataInfo.getSuccess() == 0) {
            LastTripData lastTripData = lastTripDataInfo.getData();
            fragment.bikeNoText.setText(lastTripData.getBikeno());
            // Zero cost ("0元") and zero duration ("0分") leave the existing text in place instead
            // of overwriting it with zero.
            if (!lastTripData.getCost().equals("0元"))
                fragment.moneyText.setText(lastTripData.getCost());
            // Rent time is parsed as yyyy-MM-dd HH:mm:ss into epoch milliseconds. If parsing
            // fails, startTime keeps the value set in initData.
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                fragment.startTime=format.parse(lastTripData.getTl_rent_time()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!lastTripData.getDuration().equals("0分"))
                fragment.rideTimeText.setText(lastTripData.getDuration());
            // A return time means the bike has been parked, so the riding screen closes, unless it
            // has already been left.
            if (!TextUtils.isEmpty(lastTripData.getTl_return_time()) && fragment.getActivity() != null){
                //停车后执行相关操作
                fragment.getActivity().finish();
            }
        }
    }
}
