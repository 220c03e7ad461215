/*
 * Shows each ReasonData as a button in a report_rv_item row. Button clicks are forwarded with
 * their position to an OnItemClickListener through ReasonClickListener.
 */
package com.tormedex.ddbike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tormedex.ddbike.R;
import com.tormedex.ddbike.listener.OnItemClickListener;
import com.tormedex.ddbike.mode.ReasonData;

import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {
    private Context context;
    private List<ReasonData> reasons;

    /**
     * Package-private so that ReasonClickListener can read it. It may be null, and the click
     * handler checks for that.
     */
    OnItemClickListener listener;

    public ReasonAdapter(Context context, List<ReasonData> reasons,OnItemClickListener listener) {
        this.context = context;
        this.reasons = reasons;
        this.listener=listener;
    }


    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is obtained from the stored context each time a holder is created. The
        // parent is passed only for layout params; the view is not attached to it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.report_rv_item, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {
        ReasonData data = reasons.get(position);
        holder.reasonButton.setText(data.getReason());
        // A fresh listener is made on every bind so that it carries this binding's position. If
        // items move, the listener keeps the old index until the row is bound again.
        holder.reasonButton.setOnClickListener(new ReasonClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {
        Button reasonButton;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            reasonButton = (Button) itemView.findViewById(R.id.bt_report_reason);
        }
    }
}
