/*
 * Watches the bike-number input: the submit state is re-checked around each edit, and the bike
 * info is looked up when the text reaches exactly 10 characters.
 */
package com.tormedex.ddbike.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FaultReportTextWatcher implements TextWatcher
{
	final FaultReportActivity activity;
	
	FaultReportTextWatcher(FaultReportActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		activity.updateSubmitState();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Called only while the text is non-empty.
		if (s.length() > 0)
		{
			activity.updateSubmitState();
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Only a length of exactly 10 starts a lookup, and typing an 11th character does not; the
		// length is checked before trim().
		if (s.toString().length() == 10)
		{
			activity.requestBikeInfo(s.toString().trim(), 0);
		}
		// Re-checked after the change too, so deleting the last character disables submit.
		activity.updateSubmitState();
	}
}
