/*
 * Closes the identity screen when its back view is clicked.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class IdentityBackListener implements View.OnClickListener
{
	final IdentityActivity activity;
	
	IdentityBackListener(IdentityActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
