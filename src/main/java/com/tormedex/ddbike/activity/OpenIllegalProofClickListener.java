/*
 * Click handler on the number input screen that opens IllegalProofActivity with no extras, using
 * the activity's stored context.
 */
package com.tormedex.ddbike.activity;

import android.content.Intent;
import android.view.View;

class OpenIllegalProofClickListener implements View.OnClickListener {

    final InputNumberActivity activity;

    OpenIllegalProofClickListener(InputNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.context, IllegalProofActivity.class));
    }
}
