/*
 * Connects the settings layout's thirteen controls to the parent's fields. mapBindings walks the
 * inflated root once and fills a fourteen-slot array, placing the root LinearLayout at slot 0 and
 * each id from sViewsWithIds at its own slot. The constructor casts each slot to its widget type
 * and passes the results in the parent's alphabetical parameter order. It then tags the root and
 * marks everything dirty. Because there are no variables or observed fields, setVariable,
 * onFieldChange and executeBindings touch no view; only mDirtyFlags changes.
 */
package com.cyrelio.comictranslator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;

public class ActivitySourceSettingsBindingImpl extends ActivitySourceSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 13 with the root at 0, which is why mapBindings is called with 14. A
        // new id needs a fresh slot and a larger count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.filter_onomatopoeic_words_switch, 2);
        sViewsWithIds.put(R.id.detector_seek, 3);
        sViewsWithIds.put(R.id.recognizer_seek, 4);
        sViewsWithIds.put(R.id.detect_size_seek, 5);
        sViewsWithIds.put(R.id.debug_mode_switch, 6);
        sViewsWithIds.put(R.id.upload_image_format_spinner, 7);
        sViewsWithIds.put(R.id.upload_image_quality_seek, 8);
        sViewsWithIds.put(R.id.upload_quality_value_tv, 9);
        sViewsWithIds.put(R.id.screen_offset_calibration_value, 10);
        sViewsWithIds.put(R.id.screen_offset_calibration_btn, 11);
        sViewsWithIds.put(R.id.view_logs_btn, 12);
        sViewsWithIds.put(R.id.clear_logs_btn, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySourceSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivitySourceSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: clear_logs_btn is slot 13 but comes first, while
        // title at slot 1 comes ninth. A wrong slot here fails at the cast with
        // ClassCastException, or binds the wrong control when the types happen to match.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.SeekBar) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (com.cyrelio.comictranslator.view.MyTitle) bindings[1]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.SeekBar) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit 0x1 under the lock; requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that invalidateAll and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because zero observed fields means nothing can report a change, so
        // false means no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a concurrent invalidateAll is not
            // lost. No view update follows.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
