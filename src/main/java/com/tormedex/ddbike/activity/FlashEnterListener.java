package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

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
        // Goes to the map and removes this screen from the back stack.
        activity.startActivity(new Intent(activity, MainMapActivity.class));
        activity.finish();
    }
}
