/*
 * Concrete binding for the translate fragment layout. A static table gives each id-bearing view a
 * slot from 1 to 19. mapBindings walks the root and returns a 20-slot array with the root at slot
 * 0. The private constructor casts each slot and passes them to FragmentTranslateBinding in that
 * constructor's parameter order. A single dirty flag drives the rebind cycle, as in the other
 * data-binding impls: invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package com.cyrelio.comictranslator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;

public class FragmentTranslateBindingImpl extends FragmentTranslateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots are indices into the array that mapBindings returns; slot 0 is reserved for the
        // root, so slots here start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.translate_head_iv, 1);
        sViewsWithIds.put(R.id.mine_username, 2);
        sViewsWithIds.put(R.id.open_translator_layout, 3);
        sViewsWithIds.put(R.id.auto_recognition_layout, 4);
        sViewsWithIds.put(R.id.recognition_type_tv, 5);
        sViewsWithIds.put(R.id.recognition_language_tv, 6);
        sViewsWithIds.put(R.id.language_layout, 7);
        sViewsWithIds.put(R.id.target_language_tv, 8);
        sViewsWithIds.put(R.id.translation_source_selection_layout, 9);
        sViewsWithIds.put(R.id.translation_source_selection_tv, 10);
        sViewsWithIds.put(R.id.translate_tips_tv, 11);
        sViewsWithIds.put(R.id.open_translator_iv, 12);
        sViewsWithIds.put(R.id.open_translator_tv, 13);
        sViewsWithIds.put(R.id.open_translator_view1, 14);
        sViewsWithIds.put(R.id.common_functions_layout, 15);
        sViewsWithIds.put(R.id.help_layout_view1, 16);
        sViewsWithIds.put(R.id.course_layout, 17);
        sViewsWithIds.put(R.id.help_layout_view2, 18);
        sViewsWithIds.put(R.id.help_layout_view3, 19);
    }

    public FragmentTranslateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots are needed: the highest slot, 19, plus one, which covers the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentTranslateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, the first
        // is autoRecognitionLayout from slot 4 and the third is container from slot 0. A slot cast
        // to the wrong type throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (com.cyrelio.comictranslator.view.MarqueeTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // container is bindings[0], the root, so this clears the tag that the inflated layout
        // carried on its root.
        this.container.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flag with 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check runs under the same lock that writes the flag, so a change made on another
            // thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id and value are accepted and dropped; this binding holds no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
