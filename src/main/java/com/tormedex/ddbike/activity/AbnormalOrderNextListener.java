package com.tormedex.ddbike.activity;

import android.view.View;

import com.tormedex.ddbike.R;

class AbnormalOrderNextListener implements View.OnClickListener
{
	final AbnormalOrderActivity activity;
	
	AbnormalOrderNextListener(AbnormalOrderActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * A two-step flow: the first click moves from the error fragment to the order fragment; the
	 * second click reports the trip.
	 */
	@Override
	public void onClick(View v)
	{
		if (activity.currentFragment == activity.errorFragment)
		{
			activity.replaceFragment(activity.orderFragment, "", R.id.fl_abnormal_order_fragment);
			activity.currentFragment = activity.orderFragment;
			activity.requestButton.setText("同意签署并结束行程");
		}
		else if (activity.currentFragment == activity.orderFragment)
		{
			// 上报异常行程
			activity.reportErrorTrip();
		}

	}
}
