/*
 * Toggles a fault reason when its button is tapped, keeping the ReasonData flag, the button's
 * selected state and its text colour in step, then re-checks whether submit is allowed.
 */
package com.tormedex.ddbike.activity;

import android.widget.Button;

import com.tormedex.ddbike.listener.OnItemClickListener;
import com.tormedex.ddbike.mode.ReasonData;

class ReasonSelectListener implements OnItemClickListener
{
	final FaultReportActivity activity;
	
	ReasonSelectListener(FaultReportActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(Button button, int position)
	{
		ReasonData data = activity.reasons.get(position);
		// A cleared reason turns grey (0xFF999999) and a chosen one turns dark (0xFF262930);
		// position must be a valid index into reasons.
		if (data.isSelect())
		{
			button.setSelected(!data.isSelect());
			data.setSelect(false);
			button.setTextColor(0xFF999999);
		}
		else
		{
			button.setSelected(!data.isSelect());
			data.setSelect(true);
			button.setTextColor(0xFF262930);
		}
		activity.updateSubmitState();
	}
}
