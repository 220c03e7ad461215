/*
 * Shows a summary of the trip passed in the serializable "LAST_TRIP" argument: bike number, cost,
 * duration, and the rent time split into date and clock time. The data is read only once, in
 * initData.
 */
package com.tormedex.ddbike.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.base.BaseFragment;
import com.tormedex.ddbike.mode.LastTripData;

public class LastTripFragment extends BaseFragment {

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @ViewInject(R.id.tv_request_biekno)
    private TextView bikeNoText;
    @ViewInject(R.id.tv_request_rent_time1)
    private TextView rentDateText;
    @ViewInject(R.id.tv_request_rent_time2)
    private TextView rentTimeText;
    @ViewInject(R.id.tv_request_duration)
    private TextView durationText;
    @ViewInject(R.id.tv_request_cost)
    private TextView costText;

    private LastTripData lastTrip;
    private Context context;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_abnormal_order_request);
        context = getContext();
        lastTrip = (LastTripData) getArguments().getSerializable("LAST_TRIP");
        bikeNoText.setText(lastTrip.getBikeno());
        costText.setText(lastTrip.getCost());
        durationText.setText(lastTrip.getDuration());
        // Splitting on the space gives the date as times[0] and the time as times[1], cut to its
        // first five characters ("HH:mm"). A value without a space, or a time part shorter than
        // five characters, throws here.
        String[] times=lastTrip.getTl_rent_time().split(" ");
        rentDateText.setText(times[0]);
        rentTimeText.setText(times[1].substring(0,5));
    }


}
