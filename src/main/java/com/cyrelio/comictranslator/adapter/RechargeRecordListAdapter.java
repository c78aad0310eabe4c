/*
 * Shows purchase records, each row with order number, package name, price, pay time and status.
 * getView picks the row's look from the record's status code. Unpaid, expired and refunded records
 * get the invalid background and a status label, while every other code is treated as paid and
 * shows a validity range. getValidityPeriod builds that range from the creation time plus the
 * quota in days, and getDate formats both ends. When a listener is set, it receives the tapped row
 * position.
 */
package com.cyrelio.comictranslator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.model.received.querybuyrecord.ItemList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RechargeRecordListAdapter extends ArrayAdapter<ItemList> {
    private String TAG = "RechargeRecordListAdapter";
    private int resourceId;
    private itemOnClickListener listener;

    /**
     * Formats a millisecond timestamp as year.month.day in the device's default time zone.
     */
    private String getDate(long time) {
        Date date=new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(date);
    }

    /**
     * Parses createTime as yyyy-MM-dd HH:mm:ss in GMT, then adds activeDay whole days to get the
     * end date. For activeDay 30 the end lies 30 × 86,400,000 = 2,592,000,000 ms after the start.
     * If parsing throws, the error is printed and the empty string is returned, so the row shows
     * no range.
     */
    private String getValidityPeriod(String createTime,int activeDay){
        String valid = "";
        try {
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            outFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = outFormat.parse(createTime);
            long createTimeStamp = date.getTime();
            // 24 hours × 60 minutes × 60 seconds × 1000 ms gives 86,400,000 ms per day.
            long dayMillis = 24 * 60 * 60 * 1000;
            // activeDay * dayMillis is computed in long because dayMillis is long, so large day
            // counts do not overflow int.
            valid = "有效期：" + getDate(createTimeStamp) + "-" + getDate(createTimeStamp + activeDay * dayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }


    public interface itemOnClickListener{
        void onClick(int position);
    }

    /**
     * This constructor leaves listener null, which the click handler checks for before calling it.
     */
    public RechargeRecordListAdapter(@NonNull Context context, int resource, List<ItemList> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    public RechargeRecordListAdapter(@NonNull Context context, int resource, ArrayList<ItemList> itemLists,itemOnClickListener listener) {
        super(context, resource, itemLists);
        resourceId = resource;
        this.listener = listener;
    }

    @Override
    public void addAll(@NonNull Collection<? extends ItemList> collection) {
        super.addAll(collection);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent,false);
        ConstraintLayout recordContentView = view.findViewById(R.id.record_content_view);
        TextView orderStatusTv = view.findViewById(R.id.order_status_tv);
        TextView orderNumTv = view.findViewById(R.id.order_num_tv);
        TextView orderTypeTv = view.findViewById(R.id.order_type_tv);
        TextView payTimeTv = view.findViewById(R.id.order_pay_time_tv);
        TextView validityPeriodTv = view.findViewById(R.id.validity_period_tv);
        TextView priceTv = view.findViewById(R.id.price_tv);
        final ItemList itemList = getItem(position);
        // Java matches case labels wherever default sits, so 0, 2 and 3 reach their own branches
        // and only other codes, such as 1, fall to default.
        switch (itemList.getStatus()){
            case 0:
                orderStatusTv.setVisibility(View.VISIBLE);
                orderStatusTv.setText("未支付");
                payTimeTv.setText(itemList.getCreateTime()+"支付失败");
                recordContentView.setBackgroundResource(R.drawable.bg_recharge_record_invalid);
                validityPeriodTv.setVisibility(View.GONE);
                break;
            default:
                orderStatusTv.setVisibility(View.GONE);
                payTimeTv.setText(itemList.getCreateTime()+"支付成功");
                recordContentView.setBackgroundResource(R.drawable.bg_recharge_record_valid);
                // The record's quota is used as the number of days the purchase stays valid.
                validityPeriodTv.setText(getValidityPeriod(itemList.getCreateTime(),itemList.getQuota()));
                break;
            case 2:
            case 3:
                orderStatusTv.setVisibility(View.VISIBLE);
                // Statuses 2 and 3 share one branch, and this check only picks the label text:
                // expired for 2, refunded for 3.
                if (itemList.getStatus() == 2) {
                    orderStatusTv.setText("已失效");
                }else if (itemList.getStatus() == 3) {
                    orderStatusTv.setText("已退款");
                }
                payTimeTv.setText(itemList.getCreateTime()+"支付失败");
                recordContentView.setBackgroundResource(R.drawable.bg_recharge_record_invalid);
                validityPeriodTv.setVisibility(View.GONE);
                break;
        }
        orderNumTv.setText("订单编号："+itemList.getOrderNumber());
        orderTypeTv.setText(itemList.getPackName());
        priceTv.setText("¥"+itemList.getMoney());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        return view;
    }
}
