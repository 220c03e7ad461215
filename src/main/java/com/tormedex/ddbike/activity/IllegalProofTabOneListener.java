package com.tormedex.ddbike.activity;

import android.view.View;

class IllegalProofTabOneListener implements View.OnClickListener
{
	final IllegalProofActivity activity;
	
	IllegalProofTabOneListener(IllegalProofActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The target fragment is set before switchFragment, which reads currentFragment.
		activity.currentFragment = activity.tabOneFragment;
		activity.switchFragment();
	}
}
