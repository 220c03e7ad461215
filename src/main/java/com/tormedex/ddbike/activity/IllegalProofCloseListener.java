/*
 * Dismisses the proof screen's popup on click; the null check covers clicks made before it has
 * been created.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class IllegalProofCloseListener implements View.OnClickListener
{
	final IllegalProofActivity activity;
	
	IllegalProofCloseListener(IllegalProofActivity activity)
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
