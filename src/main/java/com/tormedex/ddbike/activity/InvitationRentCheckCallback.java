/*
 * Rent-check callback for InvitationActivity. On success it writes the current user's invitation
 * count into the count text; the count comes from UserManager, not from the check's data. A failed
 * check changes nothing.
 */
package com.tormedex.ddbike.activity;

import android.content.Context;

import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.mode.RentCheckData;
import com.tormedex.ddbike.util.UserManager;

class InvitationRentCheckCallback extends RentCheckCallback {

    final InvitationActivity activity;

    InvitationRentCheckCallback(InvitationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRentCheckSuccess(RentCheckData rentCheckData) {
        activity.invitationCountText.setText("" + UserManager.getCurrentUser().getUl_invi_count());
    }

    @Override
    public void onRentCheckFailed() {

    }
}
