/*
 * Shows a full-screen welcome layout without a title bar and posts a WelcomeRunnable to run 2000
 * ms later. goToNextActivity picks the next screen from whether the guide has been shown: the map
 * if it has, FlashActivity if not.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFrameActivity;
import com.tormedex.ddbike.util.UserManager;

public class WelActivity extends BaseFrameActivity {

    @SuppressWarnings("deprecation")
    private Handler handler = new Handler();

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.setContentLayout(R.layout.activity_wel);
        setFullScreenFlag();
        handler.postDelayed(new WelcomeRunnable(this), 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early cancels the move to the next screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Finishes after starting the next screen, so pressing back does not return to the welcome
     * screen.
     */
    final void goToNextActivity() {
        if (UserManager.isGuideShown()) {
            startActivity(new Intent(this, MainMapActivity.class));
        }
        else {
            startActivity(new Intent(this, FlashActivity.class));
        }
        finish();
    }
}
