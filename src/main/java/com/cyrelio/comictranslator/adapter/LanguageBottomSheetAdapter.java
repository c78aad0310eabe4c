/*
 * Shows LanguageItem rows in a list and marks one as chosen with a title-colored bold name and a
 * visible icon. selectedPosition holds the chosen row. Either a tap in getView or a code lookup in
 * setSelectedLanguage changes it, and both then redraw every row so the old highlight clears. Only
 * a tap on a new row passes the LanguageItem to the listener from the constructor.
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
import com.cyrelio.comictranslator.model.local.LanguageItem;
import com.cyrelio.comictranslator.utils.Log;

import java.util.ArrayList;

public class LanguageBottomSheetAdapter extends ArrayAdapter<LanguageItem>{
    public interface OnLanguageSelectedListener {
        void onLanguageSelected(LanguageItem language);
    }
    private int resourceId;
    private OnLanguageSelectedListener listener;
    /**
     * Only the click handler and setSelectedLanguage write this, so no row is drawn selected until
     * one of them runs.
     */
    private int selectedPosition = -1;//表示没有默认选中的项

    public LanguageBottomSheetAdapter(@NonNull Context context, int resource, @NonNull ArrayList<LanguageItem> objects, OnLanguageSelectedListener listener) {
        super(context, resource, objects);
        resourceId = resource;
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LanguageItem language = getItem(position);
        Log.d("LanguageBottomSheetAdapter","getView language: "+language.toString() );
        // A new row is inflated on every call and convertView is not used, so each row's styling
        // and click listener are built fresh from the current selectedPosition.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent,false);
        TextView languageNameTv = view.findViewById(R.id.language_name_tv);
        TextView selectedIcon = view.findViewById(R.id.selected_icon);
        languageNameTv.setText(language.getDisplayName());
        if (position == selectedPosition) {
            languageNameTv.setTextColor(getContext().getResources().getColor(R.color.title_color));
            languageNameTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            languageNameTv.setTextColor(getContext().getResources().getColor(R.color.text_black_color));
            languageNameTv.setTypeface(Typeface.DEFAULT);
            selectedIcon.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing: there is no redraw and no
                // listener call, so the listener fires only when the choice changes.
                if (selectedPosition == position) {
                    Log.d("LanguageBottomSheetAdapter","select same language, just return" );
                    return;
                }
                selectedPosition = position;
                notifyDataSetChanged();
                if(listener != null) {
                    listener.onLanguageSelected(language);
                }
            }
        });
        return view;
    }

    /**
     * Scans rows in order and takes the first whose code equals the given one; with codes en, ja,
     * ko, passing ja sets selectedPosition to 1. If no code matches, the old selection stays and
     * nothing is redrawn.
     */
    public void setSelectedLanguage(String code) {
        for(int i=0; i<getCount(); i++) {
            LanguageItem item = getItem(i);
            if(item != null && item.getCode().equals(code)) {
                selectedPosition = i;
                notifyDataSetChanged();
                return;
            }
        }

    }


}
