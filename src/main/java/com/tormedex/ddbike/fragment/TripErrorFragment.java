/*
 * Shows an abnormal-trip page for the trip in the "LAST_TRIP" argument, with its bike number and
 * rent date and time, plus an agreement toggle and a choice toggle. The two flags and their views
 * are package-visible so AgreementToggleListener and ChoiceToggleListener can change them
 * directly. The host must be an AbnormalOrderActivity: its request button is disabled at start and
 * then follows choiceChecked.
 */
package com.tormedex.ddbike.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.common.util.LogUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.activity.AbnormalOrderActivity;
import com.tormedex.ddbike.base.BaseFragment;
import com.tormedex.ddbike.mode.LastTripData;

public class TripErrorFragment extends BaseFragment {

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
    @ViewInject(R.id.tv_agree_bikeno)
    private TextView bikeNoText;
    @ViewInject(R.id.tv_agree_rent_time1)
    private TextView rentDateText;
    @ViewInject(R.id.tv_agree_rent_time2)
    private TextView rentTimeText;
    @ViewInject(R.id.tv_abnormal_order_frequency)
    private TextView frequencyText;
    private LastTripData lastTrip;

    @ViewInject(R.id.iv_abnormal_order_agreement)
    ImageView agreementImage;
    @ViewInject(R.id.ll_abnormal_order_agreement)
    LinearLayout agreementLayout;
    @ViewInject(R.id.iv_abnormal_order_choice)
    ImageView choiceImage;
    @ViewInject(R.id.ll_abnormal_order_choice)
    private LinearLayout choiceLayout;
    /**
     * Hosting activity context; ChoiceToggleListener casts it to reach setRequestEnabled.
     */
    Context context;
    boolean agreed = false;
    boolean choiceChecked = false;
    @Override
    protected void initData(Bundle savedInstanceState) {
        context = getContext();
        setContentLayout(R.layout.fragment_abnormal_order_agree);
        lastTrip = (LastTripData) getArguments().getSerializable("LAST_TRIP");
        bikeNoText.setText(lastTrip.getBikeno());
        LogUtil.logError("devlog", lastTrip.getTl_rent_time().split("/n").length + "");
        // Splitting "yyyy-MM-dd HH:mm:ss" on the space gives the date and the time, and the time
        // is cut to "HH:mm".
        String[] times = lastTrip.getTl_rent_time().split(" ");
        rentDateText.setText(times[0]);
        rentTimeText.setText(times[1].substring(0, 5));
        choiceImage.setSelected(false);
        //activity请求按钮
        ((AbnormalOrderActivity) context).setRequestEnabled(choiceChecked);
        agreementImage.setOnClickListener(new AgreementToggleListener(this));
        // The choice toggle listens on its whole row, while the agreement toggle listens only on
        // its image.
        choiceLayout.setOnClickListener(new ChoiceToggleListener(this));
    }




}
