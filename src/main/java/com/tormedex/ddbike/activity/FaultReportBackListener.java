/*
 * Closes the fault-report activity when its back view is clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class FaultReportBackListener implements View.OnClickListener
{
	final FaultReportActivity activity;
	
	FaultReportBackListener(FaultReportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
