package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Album button of the fault report's upload popup: picks a photo for the chosen slot, then closes
 * the popup.
 */
class FaultReportAlbumClickListener implements View.OnClickListener
{
    final FaultReportActivity activity;

    FaultReportAlbumClickListener(FaultReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back under REQUEST_PICK_PHOTO and goes on to the crop.
        activity.startActivityForResult(pickIntent, activity.REQUEST_PICK_PHOTO);
        // Dismissed after the picker is launched; the null check covers a popup never created.
        if (activity.popupWindow != null)
        {
            activity.popupWindow.dismiss();
        }
    }
}
