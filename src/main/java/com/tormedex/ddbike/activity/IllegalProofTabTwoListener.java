/*
 * Marks the second photo view as the target for the next picture, then opens the upload popup.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class IllegalProofTabTwoListener implements View.OnClickListener
{
	final IllegalProofActivity activity;
	
	IllegalProofTabTwoListener(IllegalProofActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.selectedImageView = activity.photo2View;
		activity.showUploadPopup();
	}
}
