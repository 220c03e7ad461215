/*
 * Each click flips the agreement state held in a TripErrorFragment. The agreed flag, the selected
 * look of the agreement image and whether the agreement layout is shown all change together.
 */
package com.tormedex.ddbike.fragment;

import android.view.View;

class AgreementToggleListener implements View.OnClickListener {
    final TripErrorFragment fragment;

    AgreementToggleListener(TripErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.agreed) {
            fragment.agreementImage.setSelected(true);
            fragment.agreementLayout.setVisibility(View.VISIBLE);
            fragment.agreed = true;
        } else {
            fragment.agreementImage.setSelected(false);
            fragment.agreementLayout.setVisibility(View.GONE);
            fragment.agreed = false;
        }
    }
}
