package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

import com.tormedex.ddbike.util.UserManager;

class FlashEnterListener implements View.OnClickListener
{
    final FlashActivity activity;

    FlashEnterListener(FlashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Records the guide as seen, so later starts go straight to the map.
        UserManager.setGuideShown();
        // Goes to the map and removes this screen from the back stack.
        activity.startActivity(new Intent(activity, MainMapActivity.class));
        activity.finish();
    }
}
