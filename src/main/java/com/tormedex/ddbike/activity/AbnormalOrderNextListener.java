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
	 * A two-step flow: the first click moves from the last-trip fragment to the trip-error fragment;
	 * the second click reports the trip.
	 */
	@Override
	public void onClick(View v)
	{
		if (activity.currentFragment == activity.lastTripFragment)
		{
			activity.replaceFragment(activity.tripErrorFragment, "", R.id.fl_abnormal_order_fragment);
			activity.currentFragment = activity.tripErrorFragment;
			activity.requestButton.setText("同意签署并结束行程");
		}
		else if (activity.currentFragment == activity.tripErrorFragment)
		{
			// 上报异常行程
			activity.reportErrorTrip();
		}

	}
}
