/*
 * Receives the identity verification reply. The waiting dialog is dismissed both on a reply and on
 * a network error. A success code 0 moves the user on to RentWayActivity and closes this screen.
 */
package com.tormedex.ddbike.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.tormedex.common.util.LogUtil;
import com.tormedex.common.util.ToastUtil;
import com.tormedex.ddbike.mode.NormalNetData;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class IdentityAuthCallback extends StringCallback
{
	final IdentityActivity activity;
	final AlertDialog dialog;
	
	IdentityAuthCallback(IdentityActivity activity, AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onResponse(String response, int id)
	{
		handleAuthResponse(response, id);
	}

	@Override
	public void onError(Call call, Exception e, int id)
	{
		dialog.dismiss();
		ToastUtil.showToast(activity, "网络异常");
	}

	public void handleAuthResponse(String result, int id)
	{
		dialog.dismiss();
		LogUtil.logError("xiaohong", result);
		NormalNetData netData = new Gson().fromJson(result, NormalNetData.class);
		// Any other code, or a null parse from an empty reply, only closes the dialog and leaves
		// the user on the identity screen with no message.
		if (netData != null && netData.getSuccess() == 0)
		{
			activity.startActivity(new Intent(activity, RentWayActivity.class));
			activity.finish();
		}
	}
}
