/*
 * Binds a RecyclerView list of LanguageItem rows and shows an icon beside the one selected row.
 * mSelectedPosition holds that row. A tap records the bound position, refreshes only the old and
 * new rows, and passes the item to the listener. setSelectedLanguage sets the mark from a language
 * code and redraws the whole list without calling the listener.
 */
package com.cyrelio.comictranslator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.model.local.LanguageItem;

import java.util.List;

public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.LanguageViewHolder> {

    public interface OnLanguageSelectedListener{
        void onLanguageSelected(LanguageItem language);
    }
    private Context mContext;
    private List<LanguageItem> mLanguageList;
    private OnLanguageSelectedListener mListener;
    private int mSelectedPosition = -1; // 默认不选中任何项

    public LanguageSelectionAdapter(Context context, List<LanguageItem> languageList,OnLanguageSelectedListener listener) {
        mContext = context;
        // The caller's list object itself is stored, so rows are read from it at bind time.
        mLanguageList = languageList;
        mListener = listener;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        final LanguageItem item = mLanguageList.get(position);
        holder.languageNameTv.setText(item.getDisplayName());
        
        // 设置选中状态
        if (position == mSelectedPosition) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        
        // 设置点击事件
        holder.itemView.setOnClickListener(view -> {
            int previousPosition = mSelectedPosition;
            mSelectedPosition = position;
            // Redrawing the previous row clears its icon and redrawing the new one shows it, which
            // avoids rebinding the rest of the list.
            notifyItemChanged(previousPosition);
            notifyItemChanged(mSelectedPosition);
            
            if (mListener != null) {
                mListener.onLanguageSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mLanguageList != null ? mLanguageList.size() : 0;
    }

    // 设置默认选中项
    public void setSelectedLanguage(String languageCode) {
        for (int i = 0; i < mLanguageList.size(); i++) {
            if (mLanguageList.get(i).getCode().equals(languageCode)) {
                mSelectedPosition = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Finds the two TextViews once when the row view is created, so onBindViewHolder can reuse
     * them on every rebind.
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView languageNameTv;
        TextView selectedIcon;
        
        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            languageNameTv = itemView.findViewById(R.id.language_name_tv);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
        }
    }
}
