/*
 * Closes the identity screen when its close view is clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class IdentityCloseListener implements View.OnClickListener
{
	final IdentityActivity activity;
	
	IdentityCloseListener(IdentityActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
