/*
 * Dismisses the fault-report popup on click; the null check covers clicks made before any popup
 * has been created.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class FaultReportPopupCloseListener implements View.OnClickListener
{
    final FaultReportActivity activity;

    FaultReportPopupCloseListener(FaultReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.popupWindow != null)
        {
            activity.popupWindow.dismiss();
        }
    }
}
