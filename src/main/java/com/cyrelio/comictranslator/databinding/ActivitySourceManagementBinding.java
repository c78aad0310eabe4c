/*
 * Exposes the source-management layout's title bar, description text and list as public final
 * fields. It also offers static entry points that either inflate
 * R.layout.activity_source_management or wrap a view already inflated from it. The non-deprecated
 * inflate and bind overloads fill in DataBindingUtil.getDefaultComponent() and delegate to
 * deprecated twins that take the component as a plain Object. Those twins reach ViewDataBinding's
 * inflateInternal or bind with the layout id.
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

public abstract class ActivitySourceManagementBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView sourceDescriptionTv;

  @NonNull
  public final android.widget.ListView sourceManagementList;

  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  /**
   * Called by a subclass with views it has already located. Each reference is stored once here and
   * never reassigned.
   */
  protected ActivitySourceManagementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView sourceDescriptionTv,
      android.widget.ListView sourceManagementList,
      com.cyrelio.comictranslator.view.MyTitle title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sourceDescriptionTv = sourceDescriptionTv;
    this.sourceManagementList = sourceManagementList;
    this.title = title;
  }

  @NonNull
  public static ActivitySourceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySourceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySourceManagementBinding>inflateInternal(inflater, R.layout.activity_source_management, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach the returned root
   * view itself.
   */
  @NonNull
  public static ActivitySourceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySourceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySourceManagementBinding>inflateInternal(inflater, R.layout.activity_source_management, null, false, component);
  }

  public static ActivitySourceManagementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySourceManagementBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so ViewDataBinding.bind can build the binding for view, then casts the
    // result to this type.
    return (ActivitySourceManagementBinding)bind(component, view, R.layout.activity_source_management);
  }
}

