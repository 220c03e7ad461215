/*
 * Parses the server's reply to the abnormal-trip report and turns its success code into a toast;
 * code 0 also closes the activity and hands a finish result back to whoever started it.
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.NormalNetData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class AbnormalOrderUploadCallback extends StringCallback
{
	final AbnormalOrderActivity activity;
	
	AbnormalOrderUploadCallback(AbnormalOrderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response, int id)
	{
		handleUploadResult(response, id);
	}

	@Override
	public void onError(Call call, Exception e, int id)
	{
		ToastUtil.showToast(activity.context, "网络异常");
	}

	public void handleUploadResult(String result, int id)
	{
		NormalNetData netData = new Gson().fromJson(result, NormalNetData.class);
		int error = netData.getSuccess();
		// Codes other than 0, 3, 4 and 5 fall through with no toast, and the activity stays open.
		if (error == 0)
		{
			ToastUtil.showToast(activity.context, "上传成功");
			// The result code is set before finish() so that it reaches the activity's caller.
			activity.setResult(RidingActivity.RESULT_FINISH);
			activity.finish();
		}
		else if (error == 3)
		{
			ToastUtil.showToast(activity.context, "车辆不存在或已还");
		}
		else if (error == 4)
		{
			ToastUtil.showToast(activity.context, "行程不存在或已结束");
		}
		else if (error == 5)
		{
			ToastUtil.showToast(activity.context, "用户未开锁");
		}
	}
}
