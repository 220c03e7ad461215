package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Album button of the illegal-parking upload popup: picks a photo for the chosen slot, then closes
 * the popup.
 */
class IllegalProofAlbumClickListener implements View.OnClickListener
{
    final IllegalProofActivity activity;

    IllegalProofAlbumClickListener(IllegalProofActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back under requestAlbum and goes on to the crop.
        activity.startActivityForResult(pickIntent, activity.requestAlbum);
        // Dismissed after the picker is launched; the null check covers a popup never created.
        if (activity.popupWindow != null)
        {
            activity.popupWindow.dismiss();
        }
    }
}
