/*
 * Fills ActivityForgotPasswordBinding's fields from an inflated forgot-password layout. The static
 * table gives each view that has an id a slot. mapBindings collects the views into a 12-slot
 * array, with the root in slot 0. The private constructor reorders the slots into the superclass
 * arguments and tags the root. No variables or observable fields exist, so the flag methods only
 * record whether a rebind is pending.
 */
package com.cyrelio.comictranslator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;

public class ActivityForgotPasswordBindingImpl extends ActivityForgotPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots run from 1 (forgot_password_back_iv) to 11 (step2_get_code_tv). Slot 0 is left
        // for the root LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.forgot_password_back_iv, 1);
        sViewsWithIds.put(R.id.back_step_iv, 2);
        sViewsWithIds.put(R.id.forgot_password_step_1, 3);
        sViewsWithIds.put(R.id.user_name_et, 4);
        sViewsWithIds.put(R.id.phone_or_email_et, 5);
        sViewsWithIds.put(R.id.new_password_et, 6);
        sViewsWithIds.put(R.id.next_step_btn, 7);
        sViewsWithIds.put(R.id.forgot_password_step_2, 8);
        sViewsWithIds.put(R.id.step2_tips, 9);
        sViewsWithIds.put(R.id.step2_input_code_et, 10);
        sViewsWithIds.put(R.id.step2_get_code_tv, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityForgotPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 is the highest slot, 11, plus the root's slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityForgotPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects backStepIv first, so slot 2 (back_step_iv) comes before slot 1.
        // Changing either the table or this order would bind the wrong view to a field, or fail on
        // a cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's mapping tag. setRootTag then attaches this binding to the root so it
        // can be looked up later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag, which schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag in use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings has cleared the flags.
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
        // The local field count is 0, so nothing is observed and the method always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock is all this pass does, because no
            // expressions are bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * The value set here is replaced by invalidateAll in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
