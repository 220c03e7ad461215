package com.tormedex.ddbike.activity;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.BikeDataInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * type 1 means the query came from a scan: the returned bike number is then written into the input
 * box.
 */
class BikeNumberQueryCallback extends StringCallback
{
	final FaultReportActivity activity;
	final int type;

	BikeNumberQueryCallback(FaultReportActivity activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void onResponse(String response, int id)
	{
		handleBikeInfoResponse(response, id);
	}

	@Override
	public void onError(Call call, Exception e, int id)
	{
		ToastUtil.showToast(activity.context, "网络异常");
	}

	public void handleBikeInfoResponse(String result, int id)
	{
		LogUtil.logError("xiaoming", result);
		BikeDataInfo bikeDataInfo = new Gson().fromJson(result, BikeDataInfo.class);
		if (type == 1 && bikeDataInfo.getData() != null)
		{
			activity.bikeNumberInput.setText(bikeDataInfo.getData().getBikeno());
			// The cursor is placed after the returned bike number, whatever its length.
			activity.bikeNumberInput.setSelection(activity.bikeNumberInput.length());
		}
		// Success code 0 stores the bike's uuid in bikeUuid, which is later sent as "bikeuuid"
		// in the fault report.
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
