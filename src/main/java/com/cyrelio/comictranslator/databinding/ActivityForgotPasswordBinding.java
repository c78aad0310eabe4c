/*
 * Declares handles to the forgot-password screen's views and the static ways to get them. A
 * subclass supplies every view through the protected constructor, which stores each one in a
 * public final field. Callers either inflate R.layout.activity_forgot_password through an inflate
 * overload, or wrap a view already inflated from that layout with bind. The two short overloads
 * add the default binding component and delegate to the deprecated overloads, which do the actual
 * work.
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

public abstract class ActivityForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView backStepIv;

  @NonNull
  public final android.widget.ImageView forgotPasswordBackIv;

  @NonNull
  public final android.widget.LinearLayout forgotPasswordStep1;

  @NonNull
  public final android.widget.LinearLayout forgotPasswordStep2;

  @NonNull
  public final android.widget.EditText newPasswordEt;

  @NonNull
  public final android.widget.Button nextStepBtn;

  @NonNull
  public final android.widget.EditText phoneOrEmailEt;

  @NonNull
  public final android.widget.TextView step2GetCodeTv;

  @NonNull
  public final android.widget.EditText step2InputCodeEt;

  @NonNull
  public final android.widget.TextView step2Tips;

  @NonNull
  public final android.widget.EditText userNameEt;

  /**
   * _localFieldCount is the number of observable fields the binding watches. The view arguments
   * arrive in the same order as the field declarations.
   */
  protected ActivityForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView backStepIv,
      android.widget.ImageView forgotPasswordBackIv,
      android.widget.LinearLayout forgotPasswordStep1,
      android.widget.LinearLayout forgotPasswordStep2,
      android.widget.EditText newPasswordEt,
      android.widget.Button nextStepBtn,
      android.widget.EditText phoneOrEmailEt,
      android.widget.TextView step2GetCodeTv,
      android.widget.EditText step2InputCodeEt,
      android.widget.TextView step2Tips,
      android.widget.EditText userNameEt) {
    // The superclass has to be set up with the component and root before the view fields are
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.backStepIv = backStepIv;
    this.forgotPasswordBackIv = forgotPasswordBackIv;
    this.forgotPasswordStep1 = forgotPasswordStep1;
    this.forgotPasswordStep2 = forgotPasswordStep2;
    this.newPasswordEt = newPasswordEt;
    this.nextStepBtn = nextStepBtn;
    this.phoneOrEmailEt = phoneOrEmailEt;
    this.step2GetCodeTv = step2GetCodeTv;
    this.step2InputCodeEt = step2InputCodeEt;
    this.step2Tips = step2Tips;
    this.userNameEt = userNameEt;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root. The tree is attached to root only when attachToRoot is true;
    // otherwise root only supplies layout parameters.
    return ViewDataBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as the short overload above, but the tree has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null with false returns a detached tree, which the caller must add to a parent or
    // set as content.
    return ViewDataBinding.<ActivityForgotPasswordBinding>inflateInternal(inflater, R.layout.activity_forgot_password, null, false, component);
  }

  public static ActivityForgotPasswordBinding bind(@NonNull View view) {
    // Use this for a view that was already inflated from activity_forgot_password.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgotPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on this layout's id, so the cast to ActivityForgotPasswordBinding
    // matches what it returns.
    return (ActivityForgotPasswordBinding)bind(component, view, R.layout.activity_forgot_password);
  }
}

