/*
 * Closes the illegal-parking proof screen when its back view is clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class IllegalProofBackListener implements View.OnClickListener
{
	final IllegalProofActivity activity;
	
	IllegalProofBackListener(IllegalProofActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
