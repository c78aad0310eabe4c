/*
 * Gives typed access to the float-button test screen's title bar and single button. It also
 * provides inflate and bind helpers for R.layout.activity_test_float_button. The plain overloads
 * add DataBindingUtil.getDefaultComponent() and call the deprecated overloads, which hand the
 * layout id to ViewDataBinding's inflateInternal or bind.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;

public abstract class ActivityTestFloatButtonBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button testFloatBtn;

  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  /**
   * Stores the two views a subclass found; both fields are final and set only here.
   */
  protected ActivityTestFloatButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button testFloatBtn,
      com.cyrelio.comictranslator.view.MyTitle title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.testFloatBtn = testFloatBtn;
    this.title = title;
  }

  /**
   * root supplies layout params, and attachToRoot decides whether the inflated view is also added
   * to root.
   */
  @NonNull
  public static ActivityTestFloatButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestFloatButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTestFloatButtonBinding>inflateInternal(inflater, R.layout.activity_test_float_button, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestFloatButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component as a plain Object, uses no parent and attaches nothing.
   */
  @NonNull
  @Deprecated
  public static ActivityTestFloatButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTestFloatButtonBinding>inflateInternal(inflater, R.layout.activity_test_float_button, null, false, component);
  }

  public static ActivityTestFloatButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns the binding for view cast to this type; view must come from
   * activity_test_float_button.
   */
  @Deprecated
  public static ActivityTestFloatButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTestFloatButtonBinding)bind(component, view, R.layout.activity_test_float_button);
  }
}

