package com.tormedex.ddbike.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Illegal-parking description input: a description can stand in for a photo, so each change
 * re-checks submit.
 */
class DescribeWatcher implements TextWatcher
{
    final IllegalProofActivity activity;

    DescribeWatcher(IllegalProofActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged does work; the final text is all that matters here.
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
        // Fires after every edit, deletions included, so clearing the text re-checks submit too.
        activity.refreshSubmitButton();
    }
}
