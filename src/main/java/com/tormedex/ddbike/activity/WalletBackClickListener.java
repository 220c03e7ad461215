/*
 * Finishes MyWalletActivity when its back view is clicked, with no other state change.
 */
package com.tormedex.ddbike.activity;

import android.view.View;

class WalletBackClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    WalletBackClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
