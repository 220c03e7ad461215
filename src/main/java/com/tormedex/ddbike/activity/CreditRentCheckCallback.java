package com.tormedex.ddbike.activity;

import android.content.Context;

import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;
import com.tormedex.ddbike.util.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the refreshed credit score in the score text and ring, with the time it was checked.
 */
class CreditRentCheckCallback extends RentCheckCallback {
    final CreditActivity activity;

    CreditRentCheckCallback(CreditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData rentCheckData) {
        // The score is read from the current user rather than from rentCheckData, which this
        // method leaves unused.
        int score = UserManager.getCurrentUser().getUl_score();
        activity.scoreText.setText(String.valueOf(score));
        // The score runs from 0 to 100, the ring's percent.
        activity.scoreCircle.setProgress(score);
        // Minute precision in the Chinese locale; the time is when this response arrived, not when
        // the score was computed.
        activity.timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    @Override
    public void onRentCheckFailed() {
        // A failed check keeps what the page showed before.
    }
}
