/*
 * On click, starts the activity's camera step, then dismisses the photo popup if it has been
 * created.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class FaultReportCameraListener implements View.OnClickListener
{
	final FaultReportActivity activity;
	
	FaultReportCameraListener(FaultReportActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.openCameraWithPermission();
		if (activity.popupWindow != null)
		{
			activity.popupWindow.dismiss();
		}
	}
}
