/*
 * Marks the first photo view as the target for the next picture, then opens the upload popup.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class FaultReportTabOneListener implements View.OnClickListener
{
	final FaultReportActivity activity;
	
	FaultReportTabOneListener(FaultReportActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.currentImageView = activity.photo1View;
		activity.showUploadPopup();
	}
}
