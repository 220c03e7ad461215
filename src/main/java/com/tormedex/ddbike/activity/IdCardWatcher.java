package com.tormedex.ddbike.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Records whether an ID number is filled in; start is enabled once both fields are filled.
 */
class IdCardWatcher implements TextWatcher {
    final IdentityActivity activity;

    IdCardWatcher(IdentityActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Spaces alone count as filled; only an empty field clears the flag.
        activity.idCardFilled = !TextUtils.isEmpty(s);
        // Both flags are shared with NameWatcher, so either field's edit re-evaluates the pair.
        activity.updateStartButton(activity.nameFilled && activity.idCardFilled);
    }
}
