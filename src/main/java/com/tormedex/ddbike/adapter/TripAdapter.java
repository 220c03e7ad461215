/*
 * Binds TripData.Trip entries into trip_rv_item rows showing the cost, duration and bike serial,
 * plus a rental date and time split from one string. Connector views above and below each row are
 * shown or hidden by position. Row clicks reach an optional OnTripClickListener through one of two
 * click classes.
 */
package com.tormedex.ddbike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.ddbike.R;
import com.tormedex.ddbike.listener.OnTripClickListener;
import com.tormedex.ddbike.mode.TripData;

import java.util.List;

public class TripAdapter extends RecyclerView.Adapter<TripAdapter.TripViewHolder> {


    private Context context;
    private List<TripData.Trip> trips;
    /**
     * Package-private so the click classes in this package can read it. It may be null.
     */
    OnTripClickListener listener;


    public TripAdapter(Context context, List<TripData.Trip> trips, OnTripClickListener listener) {
        this.context = context;
        this.trips = trips;
        this.listener = listener;
    }

    @Override
    public TripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.trip_rv_item, parent, false);
        return new TripViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TripViewHolder holder, int position) {
        TripData.Trip trip = trips.get(position);

        // The first row hides its top line and the last row hides its bottom line; a single-row
        // list hides both. INVISIBLE keeps the space, so row heights stay equal.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if (position == trips.size() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        holder.costText.setText("骑行花费:  " + trip.getCost());
        holder.rideTimeText.setText("骑行时间:  " + trip.getDuration());
        holder.bikeNumberText.setText("单车编号:  " + trip.getBike_serial());

        // Expects a date and a time separated by a space, with at least five characters of time.
        // For example, a time part of "08:15:30" becomes "08:15" in rentTimeText. A value with no
        // space, or with a shorter time part, throws during binding.
        String[] time = trip.getTl_rent_time().split(" ");
        holder.rentDateText.setText(time[0]);
        holder.rentTimeText.setText(time[1].substring(0,5));

        // When a listener exists, the second setOnClickListener replaces this one, so
        // TripActionClickListener handles the clicks. Otherwise TripItemClickListener stays in
        // place, and its null check makes the click do nothing.
        holder.tripLayout.setOnClickListener(new TripItemClickListener(this, position));
        if (listener != null) {
            holder.tripLayout.setOnClickListener(new TripActionClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    class TripViewHolder extends RecyclerView.ViewHolder {

        private View topLine;
        private View bottomLine;
        private ImageView bikeIcon;
        private TextView costText;
        private TextView rentDateText;
        private TextView rentTimeText;

        private TextView rideTimeText;

        private TextView bikeNumberText;

        private RelativeLayout tripLayout;

        public TripViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.line1);
            bottomLine = itemView.findViewById(R.id.line2);
            bikeIcon = (ImageView) itemView.findViewById(R.id.iv_adapter_bike);
            costText = (TextView) itemView.findViewById(R.id.tv_adapter_cost);
            rentDateText = (TextView) itemView.findViewById(R.id.tv_adapter_rent_time1);
            rentTimeText = (TextView) itemView.findViewById(R.id.tv_adapter_rent_time2);
            rideTimeText = (TextView) itemView.findViewById(R.id.tv_adapter_ride_time);
            bikeNumberText = (TextView) itemView.findViewById(R.id.tv_adapter_bike_number);
            tripLayout = (RelativeLayout) itemView.findViewById(R.id.rl_adapter_trip);
        }
    }

}
