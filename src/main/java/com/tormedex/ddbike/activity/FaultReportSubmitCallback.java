/*
 * Handles the server reply to a fault report: it reads the success code from the JSON, closes the
 * report screen on code 0, and otherwise shows a failure toast with the raw reply appended.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.NormalNetData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class FaultReportSubmitCallback extends StringCallback
{
	/**
	 * The submitting listener is kept only to reach its activity for toasts and finish().
	 */
	final FaultReportSubmitListener clickListener;
	
	FaultReportSubmitCallback(FaultReportSubmitListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onResponse(String response, int id)
	{
		handleReportResponse(response, id);
	}

	@Override
	public void onError(Call call, Exception e, int id)
	{
		// Network errors show the exception's text rather than a fixed message.
		ToastUtil.showToast(clickListener.activity.context, e.toString());
	}
	
	public void handleReportResponse(String result, int id)
	{
		NormalNetData reportData = new Gson().fromJson(result, NormalNetData.class);
		// A null parse result, which Gson gives for empty input, is treated as a failure.
		if (reportData != null && reportData.getSuccess() == 0)
		{
			ToastUtil.showToast(clickListener.activity.context, "上报成功");
			clickListener.activity.finish();
		}
		else
		{
			ToastUtil.showToast(clickListener.activity.context, "上报失败" + result);
		}
	}
}
