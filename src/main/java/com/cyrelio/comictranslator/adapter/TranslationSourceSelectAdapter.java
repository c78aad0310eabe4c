/*
 * Shows translation sources as a pick list and marks the chosen one with a title-colored bold name
 * and a visible icon. chosePosition holds the chosen row. It is set by the constructor, reset by
 * notifyData when a new list is loaded, and moved by a tap in getView. A tap on a different row
 * redraws all rows and reports the new position to the listener.
 */
package com.cyrelio.comictranslator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.model.local.TranslationSource;
import com.cyrelio.comictranslator.utils.Log;

import java.util.ArrayList;

public class TranslationSourceSelectAdapter extends ArrayAdapter<TranslationSource>{

    private int resourceId;
    private int chosePosition;
    private itemOnClickListener listener;

    /**
     * defaultSourcePosition is treated as a row index; a value outside 0 to count minus 1 leaves
     * every row unselected.
     */
    public TranslationSourceSelectAdapter(@NonNull Context context, int resource, int defaultSourcePosition, itemOnClickListener listener) {
        super(context, resource);
        resourceId=resource;
        chosePosition=defaultSourcePosition;
        this.listener=listener;
    }

    /**
     * Replaces the whole list: clear drops the old rows, and the default position is set before
     * addAll so the new rows are drawn with the right mark. For example, loading three sources
     * with defaultPosition 2 marks the third.
     */
    public void notifyData(ArrayList<TranslationSource> listdata, int defaultPosition){
        clear();
        chosePosition=defaultPosition;
        addAll(listdata);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final TranslationSource item = getItem(position);
        Log.d("TranslationSourceSelectAdapter", "getView source："+item.toString());
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent,false);
        TextView sourceTv = view.findViewById(R.id.translation_source_selected_tv);
        TextView selectedIcon = view.findViewById(R.id.selected_icon);
        sourceTv.setText(item.getSource());
        if (chosePosition == position) {
            sourceTv.setTextColor(getContext().getResources().getColor(R.color.title_color));
            sourceTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            sourceTv.setTextColor(getContext().getResources().getColor(R.color.text_black_color));
            sourceTv.setTypeface(Typeface.DEFAULT);
            selectedIcon.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the chosen row returns early, so the listener hears only about real
                // changes.
                if(chosePosition == position){
                    Log.d("TranslationSourceSelectAdapter","select same translator,just return");
                    return;
                }
                int preChosePosition = chosePosition;
                // chosePosition changes before the redraw, so the tapped row gets the selected
                // style and the old one loses it.
                chosePosition = position;
                notifyDataSetChanged();
                listener.onClick(position);
            }
        });
        return view;
    }
    public interface itemOnClickListener{
        void onClick(int position);
    }
}
