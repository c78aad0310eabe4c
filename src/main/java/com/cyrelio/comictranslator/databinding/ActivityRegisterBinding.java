/*
 * Declares handles to the register screen's views: text inputs, a button, a check box, a back
 * image and two text views. The protected constructor stores each view a subclass passes, in
 * field-name order. The inflate overloads create R.layout.activity_register, optionally attached
 * to a parent, and bind wraps a tree inflated earlier. The short overloads add the default
 * component and delegate to the deprecated overloads.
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

public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText inputCodeEt;

  @NonNull
  public final android.widget.EditText password;

  @NonNull
  public final android.widget.EditText phone;

  @NonNull
  public final android.widget.Button register;

  @NonNull
  public final android.widget.TextView registerAgreementTips;

  @NonNull
  public final android.widget.ImageView registerBackIv;

  @NonNull
  public final android.widget.CheckBox registerCheckAgreement;

  @NonNull
  public final android.widget.TextView registerGetCode;

  @NonNull
  public final android.widget.EditText username;

  /**
   * The nine view parameters must come in the same order as the fields, from inputCodeEt to
   * username.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText inputCodeEt,
      android.widget.EditText password,
      android.widget.EditText phone,
      android.widget.Button register,
      android.widget.TextView registerAgreementTips,
      android.widget.ImageView registerBackIv,
      android.widget.CheckBox registerCheckAgreement,
      android.widget.TextView registerGetCode,
      android.widget.EditText username) {
    // Sets up the base binding before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.inputCodeEt = inputCodeEt;
    this.password = password;
    this.phone = phone;
    this.register = register;
    this.registerAgreementTips = registerAgreementTips;
    this.registerBackIv = registerBackIv;
    this.registerCheckAgreement = registerCheckAgreement;
    this.registerGetCode = registerGetCode;
    this.username = username;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters.
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and returns a detached tree.
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    // The view passed in must have been inflated from activity_register.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on activity_register, so the cast to ActivityRegisterBinding matches.
    return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
  }
}

