/*
 * Abstract binding type for the activity_change_email layout. It holds two edit texts, a button,
 * three text views and a title bar, all final and set by the protected constructor. The static
 * factories send the layout id to ViewDataBinding, which creates the concrete subclass. Overloads
 * without a component fall back to DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityChangeEmailBinding extends ViewDataBinding {
  /**
   * EditText matched by the code_num_et id.
   */
  @NonNull
  public final android.widget.EditText codeNumEt;

  @NonNull
  public final android.widget.Button confirmButton;

  /**
   * Read-only TextView for the current email, unlike newEmailEt, which is an EditText.
   */
  @NonNull
  public final android.widget.TextView currentEmailTv;

  /**
   * TextView matched by the email_validation_tip id.
   */
  @NonNull
  public final android.widget.TextView emailValidationTip;

  /**
   * A TextView, not a Button, matched by the get_code_tv id.
   */
  @NonNull
  public final android.widget.TextView getCodeTv;

  @NonNull
  public final android.widget.EditText newEmailEt;

  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  /**
   * Called by ActivityChangeEmailBindingImpl with 0 observable fields and views already cast to
   * these types.
   */
  protected ActivityChangeEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText codeNumEt,
      android.widget.Button confirmButton,
      android.widget.TextView currentEmailTv,
      android.widget.TextView emailValidationTip,
      android.widget.TextView getCodeTv,
      android.widget.EditText newEmailEt,
      com.cyrelio.comictranslator.view.MyTitle title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeNumEt = codeNumEt;
    this.confirmButton = confirmButton;
    this.currentEmailTv = currentEmailTv;
    this.emailValidationTip = emailValidationTip;
    this.getCodeTv = getCodeTv;
    this.newEmailEt = newEmailEt;
    this.title = title;
  }

  /**
   * Inflates under root; with attachToRoot false, root only provides layout params.
   */
  @NonNull
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit component; the other overloads forward here with the
   * default.
   */
  @NonNull
  @Deprecated
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangeEmailBinding>inflateInternal(inflater, R.layout.activity_change_email, root, attachToRoot, component);
  }

  /**
   * Same as the overload below with the default component.
   */
  @NonNull
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflate: null parent, not attached.
    return ViewDataBinding.<ActivityChangeEmailBinding>inflateInternal(inflater, R.layout.activity_change_email, null, false, component);
  }

  /**
   * Binds an existing tree inflated from activity_change_email; view should be that layout's root.
   */
  public static ActivityChangeEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangeEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast turns the inherited ViewDataBinding result into this type.
    return (ActivityChangeEmailBinding)bind(component, view, R.layout.activity_change_email);
  }
}

