/*
 * Opens PayActivity from the wallet only when UserManager.checkBasicRequirements accepts the
 * activity. When it returns false, nothing is started here.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

import com.tormedex.ddbike.util.UserManager;

class WalletPayClickListener implements View.OnClickListener {
    final MyWalletActivity activity;

    WalletPayClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.checkBasicRequirements(this.activity)) {
            Intent intent = new Intent(this.activity.context, PayActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
