/*
 * Binds a list of CreditScoreData into item_credit_info rows that show a signed score change, its
 * channel and its creation time. The row's sign, icon and text color are chosen from sl_type: the
 * value 1 is treated as a gain and any other value as a loss.
 */
package com.tormedex.ddbike.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.ddbike.R;
import com.tormedex.ddbike.mode.CreditScoreData;

import java.util.List;

public class CreditScoreAdapter extends RecyclerView.Adapter<CreditScoreAdapter.CreditInfoViewHolder> {

    private Context context;

    private LayoutInflater inflater;
    private List<CreditScoreData> data;

    public CreditScoreAdapter(Context context, List<CreditScoreData> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CreditInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_credit_info, parent, false);
        return new CreditInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditInfoViewHolder holder, int position) {
        String prefix;
        // Type 1 gets "+", the good icon and red text. All other types get "-", the bad icon and
        // green text. Both branches set the icon and the color, so a recycled holder never keeps
        // the previous row's styling.
        if (data.get(position).getSl_type() == 1) {
            prefix = "+";
            holder.statusIcon.setImageResource(R.drawable.icon_credit_good);
            holder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.color_red));
        } else {
            prefix = "-";
            holder.statusIcon.setImageResource(R.drawable.icon_credit_bad);
            holder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.color_green));
        }
        // The sign is prepended to the raw score. An sl_type of 1 with a score of 5 reads "+5信用分",
        // and an sl_type of 2 with a score of 5 reads "-5信用分".
        holder.scoreText.setText(prefix + data.get(position).getSl_score() + "信用分");
        holder.channelText.setText(data.get(position).getSl_channel());
        holder.createTimeText.setText(data.get(position).getSl_createtime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the four row views, which are looked up once per inflated layout.
     */
    public class CreditInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView scoreText, createTimeText, channelText;
        public ImageView statusIcon;

        public CreditInfoViewHolder(View itemView) {
            super(itemView);
            scoreText = (TextView) itemView.findViewById(R.id.tv_credit_score_change);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_item_credit_create_time);
            channelText = (TextView) itemView.findViewById(R.id.tv_item_credit_channel);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_credit_status);
        }
    }

}
