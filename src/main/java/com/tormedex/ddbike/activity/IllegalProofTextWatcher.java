/*
 * Re-checks the submit button before, during and after every edit of the bike-number input, and
 * starts a bike lookup when the text is exactly 10 characters long.
 */
package com.tormedex.ddbike.activity;

import android.text.Editable;
import android.text.TextWatcher;

class IllegalProofTextWatcher implements TextWatcher
{
	final IllegalProofActivity activity;
	
	IllegalProofTextWatcher(IllegalProofActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		activity.refreshSubmitButton();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		activity.refreshSubmitButton();
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// An 11th character does not repeat the lookup.
		if (s.length() == 10)
		{
			activity.queryBikeInfo(s.toString().trim(), 0);
		}
		activity.refreshSubmitButton();
	}
}
