/*
 * Turns TradeRecordData.Record_Data entries into record_rv_item rows. The numeric tli_type is
 * mapped to a label and a sign, and the tli_channel string is mapped to a display name. Fees are
 * scaled and shown with two decimals. Text is green except for riding charges, which are red.
 */
package com.tormedex.ddbike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.ddbike.R;
import com.tormedex.ddbike.mode.TradeRecordData;

import java.util.List;

/**
 * Fee amounts are scaled by 0.01 for display, e.g. a fee of 1250 shows as "+12.50".
 */
public class TradeRecordAdapter extends RecyclerView.Adapter<TradeRecordAdapter.RecordViewHolder> {


    private Context context;
    private List<TradeRecordData.Record_Data> records;

    public TradeRecordAdapter(Context context, List<TradeRecordData.Record_Data> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.record_rv_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        int type=records.get(position).getTli_type();
        // Reset to green on every bind because holders are reused. Only type 3 switches to red
        // below, so without this reset a recycled row would stay red.
        holder.feeText.setTextColor(0xff65e048);
        // Types 1, 2 and 4 are credits shown with "+", and type 3 is a debit shown with "-". For
        // example, a type 3 fee of 399 shows as "-3.99" in red. Any other type sets neither the
        // label text nor the fee text.
        if(type==1){
            holder.typeText.setText("交押金");
            // Two decimals as in the wallet, so 100 shows as "+1.00".
            holder.feeText.setText("+"+String.format("%.2f", records.get(position).getTli_fee()*0.01));
        }else if(type==2){
            holder.typeText.setText("充值");
            holder.feeText.setText("+"+String.format("%.2f", records.get(position).getTli_fee()*0.01));
        }else if(type==3){
            holder.feeText.setTextColor(0xffe84a3c);
            holder.typeText.setText("骑车消费");
            holder.feeText.setText("-"+String.format("%.2f", records.get(position).getTli_fee()*0.01));
        }else if(type==4){
            holder.typeText.setText("充返");
            holder.feeText.setText("+"+String.format("%.2f", records.get(position).getTli_fee()*0.01));
        }
        holder.createTimeText.setText(records.get(position).getTli_createtime());
        // Each check calls equals on the string literal, so a null channel falls through every
        // branch without throwing. An unmatched value leaves channelText as it was.
        String channel=records.get(position).getTli_channel();
        if("alipay".equals(channel)){
            holder.channelText.setText("支付宝");
        }else if("weixin".equals(channel)){
            holder.channelText.setText("微信");
        }else if("余额".equals(channel)){
            holder.channelText.setText("钱包支付");
        }else if("充返".equals(channel)){
            holder.channelText.setText("充返");
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Holds the four text views, which are found once per inflated row.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView channelText;
        private TextView createTimeText;
        private TextView typeText;
        private TextView feeText;


        public RecordViewHolder(View itemView) {
            super(itemView);
            channelText = (TextView) itemView.findViewById(R.id.tv_adapter_channel);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_adapter_createtime);
            typeText = (TextView) itemView.findViewById(R.id.tv_adapter_type);
            feeText = (TextView) itemView.findViewById(R.id.tv_adapter_fee);
        }
    }

}
