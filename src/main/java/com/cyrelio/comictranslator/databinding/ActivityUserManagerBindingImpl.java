/*
 * Concrete binding for the user-management layout, which declares no binding variables or
 * expressions. The constructor maps each view that has an id into an array and hands the views to
 * the superclass in its parameter order. It then tags the root and marks the binding dirty.
 * executeBindings only clears the dirty flags.
 */
package com.cyrelio.comictranslator.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.view.MineViewItem;
import com.cyrelio.comictranslator.view.MyTitle;

public class ActivityUserManagerBindingImpl extends ActivityUserManagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view with an id its slot in the bindings array. Slot 0 is reserved for the
        // root, so the ids take slots 1 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.mine_linear_layout, 2);
        sViewsWithIds.put(R.id.item_user_name, 3);
        sViewsWithIds.put(R.id.item_email, 4);
        sViewsWithIds.put(R.id.item_phone, 5);
        sViewsWithIds.put(R.id.item_modify_password, 6);
        sViewsWithIds.put(R.id.item_clear_credentials, 7);
        sViewsWithIds.put(R.id.item_cancel_account, 8);
        sViewsWithIds.put(R.id.exit_login_btn, 9);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityUserManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is the array size: the root plus the nine views that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityUserManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, itemEmail
        // from slot 4 comes fourth, after slots 9, 8 and 7.
        super(bindingComponent, root, 0
            , (Button) bindings[9]
            , (MineViewItem) bindings[8]
            , (MineViewItem) bindings[7]
            , (MineViewItem) bindings[4]
            , (MineViewItem) bindings[6]
            , (MineViewItem) bindings[5]
            , (MineViewItem) bindings[3]
            , (LinearLayout) bindings[2]
            , (MyTitle) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag once it has been mapped. setRootTag then stores this binding on
        // the root so the binding can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, leaving only bit 0 set. hasPendingBindings reports
                // that as pending until executeBindings resets it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x1. All
     * reads and writes are guarded by synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
