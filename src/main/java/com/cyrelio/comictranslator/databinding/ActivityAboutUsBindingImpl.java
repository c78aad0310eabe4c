/*
 * Concrete binding for activity_about_us. A static table maps each view id to a slot in an array
 * that mapBindings fills by walking the view tree. The private constructor then casts each slot to
 * its field type and passes the views to the parent. The class holds no variables and observes no
 * fields, so the dirty-flag methods only record whether a rebind was requested, and
 * executeBindings just clears that flag.
 */
package com.cyrelio.comictranslator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;

public class ActivityAboutUsBindingImpl extends ActivityAboutUsBinding  {

    /**
     * The layout has no included layouts, so null goes to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root LinearLayout and the ids take slots 1 to 9. For example,
        // R.id.agreement_tips2 goes to slot 8, which the constructor casts to the agreementTips2
        // TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.item_website, 2);
        sViewsWithIds.put(R.id.item_project, 3);
        sViewsWithIds.put(R.id.item_bili, 4);
        sViewsWithIds.put(R.id.item_qq, 5);
        sViewsWithIds.put(R.id.item_service, 6);
        sViewsWithIds.put(R.id.item_version, 7);
        sViewsWithIds.put(R.id.agreement_tips2, 8);
        sViewsWithIds.put(R.id.agreement_tips4, 9);
    }
    /**
     * Root view of the layout, taken from slot 0; it has no public field.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAboutUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: the root in slot 0 plus the nine ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityAboutUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not the slot order, so slot 8 comes
        // first. The local field count is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.cyrelio.comictranslator.view.MineViewItem) bindings[4]
            , (com.cyrelio.comictranslator.view.MineViewItem) bindings[3]
            , (com.cyrelio.comictranslator.view.MineViewItem) bindings[5]
            , (com.cyrelio.comictranslator.view.MineViewItem) bindings[6]
            , (com.cyrelio.comictranslator.view.MineViewItem) bindings[7]
            , (com.cyrelio.comictranslator.view.MineViewItem) bindings[2]
            , (com.cyrelio.comictranslator.view.MyTitle) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the root carried from inflation. setRootTag then stores this
        // binding on the root view so it can be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, since there are no variables; the value is replaced, not
                // combined with the old one.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The class holds no variables, so the id and value are ignored and true is returned for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no fields are observed, so no change ever asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock so that a concurrent invalidateAll is not
        // lost. Nothing is bound afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones. The initializer runs after super() and before the constructor body,
     * whose invalidateAll then sets the value to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
