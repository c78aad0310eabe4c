/*
 * Declares handles to the login screen's views, including inputs, check boxes, a spinner and the
 * containers that group them, along with static helpers to get a bound instance. The protected
 * constructor stores each supplied view in a public final field. Subclasses pass views in
 * field-name order after the base setup. The inflate overloads create R.layout.activity_login,
 * optionally attached to a parent. bind wraps a tree that already exists. Only the deprecated
 * overloads that take a component call ViewDataBinding; the others delegate to them with the
 * default component.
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

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText inputCodeEt;

  @NonNull
  public final android.widget.TextView loginAgreementTips;

  @NonNull
  public final android.widget.Button loginBtn;

  @NonNull
  public final android.widget.CheckBox loginCheckAgreement;

  @NonNull
  public final android.widget.TextView loginGetCode;

  @NonNull
  public final android.widget.TextView loginHadPcAccountTv;

  @NonNull
  public final android.widget.LinearLayout loginModeLayout;

  @NonNull
  public final android.widget.TextView loginModeTv;

  @NonNull
  public final android.widget.EditText loginPassword;

  @NonNull
  public final android.widget.LinearLayout loginPhoneCodeLayout;

  @NonNull
  public final android.widget.LinearLayout loginUserNameLayout;

  @NonNull
  public final android.widget.EditText loginUsername;

  @NonNull
  public final android.widget.EditText phone;

  @NonNull
  public final android.widget.TextView registerAccountTv;

  @NonNull
  public final android.widget.CheckBox rememberPasswordCheckbox;

  @NonNull
  public final android.widget.Spinner userNameSpinner;

  /**
   * Sixteen views arrive here in the same order as the fields above, from inputCodeEt to
   * userNameSpinner. The count and order must match what the subclass passes.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText inputCodeEt,
      android.widget.TextView loginAgreementTips,
      android.widget.Button loginBtn,
      android.widget.CheckBox loginCheckAgreement,
      android.widget.TextView loginGetCode,
      android.widget.TextView loginHadPcAccountTv,
      android.widget.LinearLayout loginModeLayout,
      android.widget.TextView loginModeTv,
      android.widget.EditText loginPassword,
      android.widget.LinearLayout loginPhoneCodeLayout,
      android.widget.LinearLayout loginUserNameLayout,
      android.widget.EditText loginUsername,
      android.widget.EditText phone,
      android.widget.TextView registerAccountTv,
      android.widget.CheckBox rememberPasswordCheckbox,
      android.widget.Spinner userNameSpinner) {
    // The base class records the component, root and local field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.inputCodeEt = inputCodeEt;
    this.loginAgreementTips = loginAgreementTips;
    this.loginBtn = loginBtn;
    this.loginCheckAgreement = loginCheckAgreement;
    this.loginGetCode = loginGetCode;
    this.loginHadPcAccountTv = loginHadPcAccountTv;
    this.loginModeLayout = loginModeLayout;
    this.loginModeTv = loginModeTv;
    this.loginPassword = loginPassword;
    this.loginPhoneCodeLayout = loginPhoneCodeLayout;
    this.loginUserNameLayout = loginUserNameLayout;
    this.loginUsername = loginUsername;
    this.phone = phone;
    this.registerAccountTv = registerAccountTv;
    this.rememberPasswordCheckbox = rememberPasswordCheckbox;
    this.userNameSpinner = userNameSpinner;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, which stays null unless the app has set one, and delegates to
    // the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new tree becomes a child of root or only uses root for
    // layout parameters.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as below, but with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false returns a detached view tree.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    // The view passed in must have been inflated from activity_login.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses this layout's id, which is why the returned binding can be cast to
    // ActivityLoginBinding.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}

