package com.tormedex.ddbike.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the phone number: a valid number allows sending the SMS code, and the delete icon shows
 * while there is text.
 */
class PhoneTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    PhoneTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // isPhoneValid also records the number used by the SMS and login requests.
        activity.canSendSms = activity.isPhoneValid(s.toString());
        // Button state follows canSendSms on every edit, so an invalid edit disables sending
        // again.
        activity.setSendButtonState(activity.canSendSms);
        // The delete icon depends only on length, not validity: a partial number still shows it.
        activity.deletePhoneButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
