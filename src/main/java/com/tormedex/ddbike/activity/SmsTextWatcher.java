package com.tormedex.ddbike.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tormedex.ddbike.R;

/**
 * Watches the SMS code: a valid code together with a valid phone number enables start, and the
 * delete icon shows while there is text.
 */
class SmsTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    SmsTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Checked on every edit, so deleting a single digit disables start again. The phone comes
        // from the activity's field, not from this text.
        activity.canStart = activity.isSmsCodeValid(s.toString()) && activity.isPhoneValid(activity.phone);
        activity.startText.setBackgroundResource(activity.canStart ? R.drawable.bt_round_black : R.drawable.bt_round_grey);
        // Depends on length, not validity, so a partial code still shows the delete icon.
        activity.deleteSmsButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
