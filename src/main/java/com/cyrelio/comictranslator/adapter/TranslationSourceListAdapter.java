/*
 * Lists translation sources, each row showing the source name and a switch for whether it is on.
 * Toggling a switch writes the new state straight into the TranslationSource object and then tells
 * the listener. Tapping elsewhere on the row reports its position. The rows come from the
 * ArrayAdapter items, while getData and setData hold a separate list in the data field.
 */
package com.cyrelio.comictranslator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.model.local.TranslationSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TranslationSourceListAdapter extends ArrayAdapter<TranslationSource> {
    private int resourceId;
    private itemOnClickListener listener;
    private ArrayList<TranslationSource> data = new ArrayList<>();

    public interface itemOnClickListener{
        void onClick(int position);
        void onCheckedChanged(boolean isChecked, int position);
    }

    /**
     * Starts empty with a listener; rows are added later through addAll.
     */
    public TranslationSourceListAdapter(@NonNull Context context, int resource,itemOnClickListener listener) {
        super(context, resource);
        resourceId = resource;
        this.listener = listener;
    }

    /**
     * Builds the rows from the given list but leaves listener null, so toggles only update the
     * items.
     */
    public TranslationSourceListAdapter(@NonNull Context context, int resource, @NonNull List<TranslationSource> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public void addAll(@NonNull Collection<? extends TranslationSource> collection) {
        super.addAll(collection);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final TranslationSource source = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent,false);
        TextView sourceTv = view.findViewById(R.id.translation_source_tv);
        TextView sourceTestTv = view.findViewById(R.id.translation_source_test_tv);
        SwitchCompat sourceSwitch = view.findViewById(R.id.translation_source_switch);
        sourceTv.setText(source.getSource());
        // The switch state is set before its change listener is attached, so loading the saved
        // state does not fire onCheckedChanged.
        sourceSwitch.setChecked(source.isOpen());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        sourceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is updated before the callback, so the listener already sees the new
                // isOpen value when it reads the item at that position.
                source.setOpen(isChecked);
                if (listener != null) {
                    listener.onCheckedChanged(isChecked, position);
                }
            }
        });
        return view;
    }
    /**
     * Returns the data field's list, not the items the adapter shows; setData swaps that reference
     * without changing the displayed rows.
     */
    public ArrayList<TranslationSource> getData() {
        return data;
    }

    public void setData(ArrayList<TranslationSource> data) {
        this.data = data;
    }
}
