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
		// The chosen photo slot is set before the popup, so the crop result fills that slot.
		activity.selectedImageView = activity.photo1View;
		activity.showUploadPopup();
	}
}
