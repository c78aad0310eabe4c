/*
 * Lists recharge packages as cards that show the package name, its duration or use count, and its
 * price, with one card drawn in the selected style. selectPosition starts at 0, so the first
 * package is highlighted before any tap. A tap reports the position to the listener, then moves
 * the highlight and redraws all cards. The constructor starts the adapter empty, so items arrive
 * through addAll.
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
import com.cyrelio.comictranslator.model.received.queryservicepack.ItemData;

import java.util.Collection;

public class RechargeListAdapter extends ArrayAdapter<ItemData> {
    private int resourceId;
    private itemOnClickListener listener;
    //默认显示第一个会员套餐选中
    private int selectPosition=0;
    public interface itemOnClickListener{
        void onClick(int position);
    }
    public RechargeListAdapter(@NonNull Context context, int resource,itemOnClickListener listener) {
        super(context, resource);
        resourceId = resource;
        this.listener = listener;
    }

    /**
     * Adds the packages and redraws at once so the new cards appear.
     */
    @Override
    public void addAll(@NonNull Collection<? extends ItemData> collection) {
        super.addAll(collection);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ItemData itemData = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent,false);
        ConstraintLayout cardContentView = view.findViewById(R.id.card_content_view);
        TextView cardTv = view.findViewById(R.id.card_tv);
        TextView periodTv = view.findViewById(R.id.period_tv);
        TextView priceTv = view.findViewById(R.id.price_tv);
        cardTv.setText(itemData.getPackName());
        // Mode 0 is shown as a service period in days and any other mode as a use count. A mode 0
        // item with day 30 reads 服务周期为30天, and a mode 1 item with count 50 reads 可使用50次.
        if(itemData.getMode()==0) {
            periodTv.setText("服务周期为"+itemData.getDay()+"天");
        }else{
            periodTv.setText("可使用"+itemData.getCount()+"次");
        }
        priceTv.setText("¥"+itemData.getMoney());
        if (selectPosition==position){
            cardContentView.setBackgroundResource(R.drawable.bg_recharge_item_select);
        }else{
            cardContentView.setBackgroundResource(R.drawable.bg_recharge_item_unselect);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before selectPosition changes; the redraw that follows moves
                // the selected background to the tapped card.
                listener.onClick(position);
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
