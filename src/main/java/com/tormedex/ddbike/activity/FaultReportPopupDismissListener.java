/*
 * Runs when the fault-report popup closes and undoes the dimming: window alpha goes back to fully
 * opaque (1.0) and the dim-behind flag is cleared.
 */
package com.tormedex.ddbike.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class FaultReportPopupDismissListener implements PopupWindow.OnDismissListener
{
	final FaultReportActivity activity;
	
	FaultReportPopupDismissListener(FaultReportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
		activity.setBackgroundAlpha(1.0f);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
