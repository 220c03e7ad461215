package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks the avatar from the album, then closes the upload popup if one exists.
 */
class MainMapAlbumClickListener implements View.OnClickListener {

    final MainMapActivity activity;

    MainMapAlbumClickListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back in onActivityResult and goes on to the crop.
        activity.startActivityForResult(pickIntent, activity.REQUEST_PICK_PHOTO);

        // Dismissed after the picker starts; uploadPopup is null when the popup was never built.
        if (activity.uploadPopup != null) {
            activity.uploadPopup.dismiss();
        }
    }
}
