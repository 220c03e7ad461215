/*
 * Opens the fault-report screen from the end-of-ride screen when its view is clicked, using the
 * activity's context.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

class EndRidingFaultListener implements View.OnClickListener
{
	final EndRidingActivity activity;
	
	EndRidingFaultListener(EndRidingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(activity.context, FaultReportActivity.class));
	}
}
