/*
 * Each click flips the fragment's choiceChecked flag and the selected look of the choice image. It
 * then passes the new flag to the hosting AbnormalOrderActivity, so its request button is enabled
 * only while the choice is checked.
 */
package com.tormedex.ddbike.fragment;

import android.view.View;

import com.tormedex.ddbike.activity.AbnormalOrderActivity;

class ChoiceToggleListener implements View.OnClickListener {
    final TripErrorFragment fragment;

    ChoiceToggleListener(TripErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.choiceChecked) {
            fragment.choiceImage.setSelected(true);
            fragment.choiceChecked = true;
        } else {
            fragment.choiceImage.setSelected(false);
            fragment.choiceChecked = false;
        }
        //activity请求按钮
        ((AbnormalOrderActivity) fragment.context).setRequestEnabled(fragment.choiceChecked);
    }
}
