/*
 * Shows a list of BalanceGoodsData as amount cards, each with a name, a three-color top-to-bottom
 * gradient background and a check icon on the selected card. A click on a card reads the row index
 * stored in that card's tag, records it in selectedPosition and reports it to an optional
 * OnItemSelectedListener. Callers read the current choice back through getSelectedPosition.
 */
package com.tormedex.ddbike.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.common.util.DensityUtil;
import com.tormedex.ddbike.R;
import com.tormedex.ddbike.mode.BalanceGoodsData;

import java.util.List;

public class BalanceGoodsAdapter extends RecyclerView.Adapter<BalanceGoodsAdapter.BalanceViewHolder>
        implements View.OnClickListener {


    private LayoutInflater inflater;
    private Context context;
    private List<BalanceGoodsData> goods;
    /**
     * Index of the chosen card. As an int field it starts at 0, so the first card is shown as
     * selected before any click.
     */
    private int selectedPosition;
    /**
     * Optional; while it is null, a click only updates selectedPosition.
     */
    private OnItemSelectedListener listener;


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }


    public BalanceGoodsAdapter(Context context, List<BalanceGoodsData> goods) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.goods = goods;
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.card_pay_amount, parent, false);
        return new BalanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder holder, int position) {
        // Margins are in pixels. Card 0 gets 30 on the left, card 4 gets 30 on the right, and
        // every other card gets 5 on each side. The wide right gap is tied to index 4 whatever the
        // list length.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
        if (position == 0) {
            params.setMargins(30, 0, 5, 0);
        } else if (position == 4) {
            params.setMargins(5, 0, 30, 0);
        } else {
            params.setMargins(5, 0, 5, 0);
        }
        holder.cardView.setLayoutParams(params);
        holder.nameText.setText(goods.get(position).getGd_name());
        holder.selectIcon.setSelected(selectedPosition == position);
        // Selected rows get the check image and all others have it cleared, because a recycled
        // holder may still carry the image from a row that was selected before.
        if (selectedPosition == position) {
            holder.selectIcon.setImageResource(R.drawable.register_icon_pay_select);
        } else {
            holder.selectIcon.setImageDrawable(null);
        }
        // The tag carries the bound position to onClick, so one adapter-wide click listener can
        // serve every card.
        holder.cardView.setTag(position);
        holder.cardView.setOnClickListener(this);
        int[] colors = {0xff2d0081, 0xff8b3097, 0xffd14e7a};
        // A new gradient is built on every bind. Its corner radius of 5 dp is converted to pixels
        // by DensityUtil.
        GradientDrawable gd = new GradientDrawable
                (GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(DensityUtil.dpToPx(5.0F, context));
        holder.cardView.setBackground(gd);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public void onClick(View v) {
        // Uses the position stored at bind time. The check mark drawn by onBindViewHolder follows
        // this value only when a row is bound again.
        selectedPosition = (int) v.getTag();
        if (listener != null) {
            listener.onItemSelected(selectedPosition);
        }

    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public class BalanceViewHolder extends RecyclerView.ViewHolder {


        CardView cardView;
        TextView nameText;
        ImageView selectIcon;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv_card_amount);
            nameText = (TextView) itemView.findViewById(R.id.tv_card_pay_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_card_pay_select);
        }
    }

}
