/*
 * Marks the second photo view as the target for the next picture, then opens the upload popup.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class FaultReportTabTwoListener implements View.OnClickListener
{
	final FaultReportActivity activity;
	
	FaultReportTabTwoListener(FaultReportActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.currentImageView = activity.photo2View;
		activity.showUploadPopup();
	}
}
