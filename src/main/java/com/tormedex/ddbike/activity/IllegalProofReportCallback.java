/*
 * Handles the reply to an illegal-parking report. Network errors are logged and shown as a generic
 * toast. Success code 0 shows a success toast and closes the report screen, and anything else
 * shows a failure toast with the raw reply appended.
 */
package com.tormedex.ddbike.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.NormalNetData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class IllegalProofReportCallback extends StringCallback
{
	final IllegalProofSubmitListener clickListener;

	IllegalProofReportCallback(IllegalProofSubmitListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	@Override
	public void onResponse(String response, int id)
	{
		handleReportResult(response, id);
	}

	@Override
	public void onError(Call call, Exception e, int id)
	{
		LogUtil.logError("xiaoming", e.toString());
		ToastUtil.showToast(clickListener.activity.context, "异常");
	}
	
	public void handleReportResult(String result, int id)
	{
		LogUtil.logError("xiaoming", result);
		Log.i("222", "onResponse: ");
		NormalNetData reportData = new Gson().fromJson(result, NormalNetData.class);
		// A null parse, which Gson gives for an empty reply, counts as a failure instead of
		// throwing.
		if (reportData != null && reportData.getSuccess() == 0)
		{
			ToastUtil.showToast(clickListener.activity.context, "举报成功");
			clickListener.activity.finish();
		}
		else
		{
			ToastUtil.showToast(clickListener.activity.context, "举报失败" + result);
		}
	}
}
