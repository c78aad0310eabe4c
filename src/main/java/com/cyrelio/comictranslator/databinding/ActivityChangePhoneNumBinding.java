/*
 * Abstract binding type for the activity_change_phone_num layout. It holds two edit texts, a
 * button, three text views and a title bar, each final and set by the protected constructor. The
 * inflate and bind factories pass the layout id to ViewDataBinding, which builds the concrete
 * subclass. Overloads without a component supply DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityChangePhoneNumBinding extends ViewDataBinding {
  /**
   * EditText matched by the code_num_et id.
   */
  @NonNull
  public final android.widget.EditText codeNumEt;

  @NonNull
  public final android.widget.Button confirmButton;

  /**
   * A TextView, so the current number is shown but not edited here; newPhoneEt is the EditText.
   */
  @NonNull
  public final android.widget.TextView currentPhoneNumTv;

  /**
   * TextView, not Button, matched by the get_code_tv id.
   */
  @NonNull
  public final android.widget.TextView getCodeTv;

  @NonNull
  public final android.widget.EditText newPhoneEt;

  /**
   * TextView matched by the phone_validation_tip id.
   */
  @NonNull
  public final android.widget.TextView phoneValidationTip;

  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  /**
   * ActivityChangePhoneNumBindingImpl calls this with 0 observable fields and views already cast.
   */
  protected ActivityChangePhoneNumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText codeNumEt,
      android.widget.Button confirmButton,
      android.widget.TextView currentPhoneNumTv,
      android.widget.TextView getCodeTv,
      android.widget.EditText newPhoneEt,
      android.widget.TextView phoneValidationTip,
      com.cyrelio.comictranslator.view.MyTitle title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeNumEt = codeNumEt;
    this.confirmButton = confirmButton;
    this.currentPhoneNumTv = currentPhoneNumTv;
    this.getCodeTv = getCodeTv;
    this.newPhoneEt = newPhoneEt;
    this.phoneValidationTip = phoneValidationTip;
    this.title = title;
  }

  /**
   * Inflates under root; if attachToRoot is false, root only supplies layout params.
   */
  @NonNull
  public static ActivityChangePhoneNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit component, reached by the overload above with the
   * default.
   */
  @NonNull
  @Deprecated
  public static ActivityChangePhoneNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChangePhoneNumBinding>inflateInternal(inflater, R.layout.activity_change_phone_num, root, attachToRoot, component);
  }

  /**
   * Detached inflate through the overload below with the default component.
   */
  @NonNull
  public static ActivityChangePhoneNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangePhoneNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the returned tree is standalone.
    return ViewDataBinding.<ActivityChangePhoneNumBinding>inflateInternal(inflater, R.layout.activity_change_phone_num, null, false, component);
  }

  /**
   * Binds an already inflated activity_change_phone_num tree; view should be that layout's root.
   */
  public static ActivityChangePhoneNumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangePhoneNumBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind's result is a plain ViewDataBinding.
    return (ActivityChangePhoneNumBinding)bind(component, view, R.layout.activity_change_phone_num);
  }
}

