/*
 * Handles the bike lookup reply for the illegal-parking report. The JSON is parsed into
 * BikeDataInfo. On success code 0 the bike's uuid is saved into bikeUuid, which the submit later
 * sends as "bikeuuid".
 */
package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.BikeDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class IllegalProofBikeNumberCallback extends StringCallback
{
	final IllegalProofActivity activity;
	/**
	 * Chosen by the caller; only the value 1 changes the input text.
	 */
	final int type;

	IllegalProofBikeNumberCallback(IllegalProofActivity activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onResponse(String response, int id)
	{
		handleIllegalBikeInfoResponse(response, id);
	}
	
	@Override
	public void onError(Call call, Exception e, int id)
	{
		ToastUtil.showToast(activity.context, "网络异常");
	}

	public void handleIllegalBikeInfoResponse(String result, int id)
	{
		LogUtil.logError("xiaoming", result);
		BikeDataInfo bikeDataInfo = new Gson().fromJson(result, BikeDataInfo.class);
		// type 1 fills the input with the returned number and moves the cursor to its end.
		if (type == 1 && bikeDataInfo.getData() != null)
		{
			activity.bikeNumberEdit.setText(bikeDataInfo.getData().getBikeno());
			activity.bikeNumberEdit.setSelection(activity.bikeNumberEdit.length());
		}
		// Any non-zero code leaves the previous bikeUuid untouched and shows a "number does not
		// exist" toast.
		if (bikeDataInfo.getSuccess() == 0)
		{
			activity.bikeUuid = bikeDataInfo.getData().getBl_uuid();
		}
		else
		{
			ToastUtil.showToast(activity.context, "编号不存在");
		}
	}
}
