package com.tormedex.ddbike.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Fault description input: a description can stand in for a reason, so each change re-checks
 * submit.
 */
class DescriptionWatcher implements TextWatcher
{
    final FaultReportActivity activity;

    DescriptionWatcher(FaultReportActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The before and during hooks stay empty; only the text after the edit matters.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Fires after every edit, deletions included, so emptying the description re-checks submit
        // as well.
        activity.updateSubmitState();
    }
}
