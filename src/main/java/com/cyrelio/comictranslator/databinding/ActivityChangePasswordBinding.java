/*
 * Abstract binding type for the activity_change_password layout. It holds only an image view, a
 * button and an edit text, and this layout has no title bar field. The static inflate and bind
 * factories pass the layout id to ViewDataBinding, which creates the concrete subclass; overloads
 * without a component use DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityChangePasswordBinding extends ViewDataBinding {
  /**
   * An ImageView found by the change_password_back_iv id.
   */
  @NonNull
  public final android.widget.ImageView changePasswordBackIv;

  @NonNull
  public final android.widget.Button confirmBtn;

  /**
   * The only input field in this layout.
   */
  @NonNull
  public final android.widget.EditText newPasswordEt;

  /**
   * Called by ActivityChangePasswordBindingImpl with 0 observable fields and the three views found
   * by id.
   */
  protected ActivityChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView changePasswordBackIv,
      android.widget.Button confirmBtn,
      android.widget.EditText newPasswordEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePasswordBackIv = changePasswordBackIv;
    this.confirmBtn = confirmBtn;
    this.newPasswordEt = newPasswordEt;
  }

  /**
   * Inflates under root; whether the view is added to root depends on attachToRoot.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit component; it is the target of the default-component
   * overload above.
   */
  @NonNull
  @Deprecated
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, root, attachToRoot, component);
  }

  /**
   * Forwards with the default component to the detached inflate below.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach give an unattached tree.
    return ViewDataBinding.<ActivityChangePasswordBinding>inflateInternal(inflater, R.layout.activity_change_password, null, false, component);
  }

  /**
   * Binds a tree already inflated from activity_change_password; view should be its root.
   */
  public static ActivityChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns ViewDataBinding.
    return (ActivityChangePasswordBinding)bind(component, view, R.layout.activity_change_password);
  }
}

