/*
 * Abstract binding type for the activity_cancel_account layout: three edit texts, a button, a text
 * view and a title bar, each set once through the protected constructor. The inflate and bind
 * factories pass the layout id to ViewDataBinding, which creates the concrete subclass. Overloads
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

public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
  /**
   * Input views: three EditText fields, each matched by its view id.
   */
  @NonNull
  public final android.widget.EditText codeNumEt;

  /**
   * The only Button in the layout.
   */
  @NonNull
  public final android.widget.Button confirmButton;

  @NonNull
  public final android.widget.EditText currentPhoneEt;

  /**
   * A TextView, not a Button, even though the code wires it as a field like the others.
   */
  @NonNull
  public final android.widget.TextView getCodeTv;

  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  @NonNull
  public final android.widget.EditText userNameEt;

  /**
   * Only the generated subclass calls this; ActivityCancelAccountBindingImpl passes 0 observable
   * fields and views found by id.
   */
  protected ActivityCancelAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText codeNumEt,
      android.widget.Button confirmButton,
      android.widget.EditText currentPhoneEt,
      android.widget.TextView getCodeTv,
      com.cyrelio.comictranslator.view.MyTitle title,
      android.widget.EditText userNameEt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeNumEt = codeNumEt;
    this.confirmButton = confirmButton;
    this.currentPhoneEt = currentPhoneEt;
    this.getCodeTv = getCodeTv;
    this.title = title;
    this.userNameEt = userNameEt;
  }

  /**
   * Inflates under root; attachToRoot decides whether the new view is added to root or root only
   * supplies layout params.
   */
  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit component, which the other inflate overloads reach with
   * the default.
   */
  @NonNull
  @Deprecated
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, root, attachToRoot, component);
  }

  /**
   * Inflates a detached tree with no parent.
   */
  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach leave the returned root unattached.
    return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, null, false, component);
  }

  /**
   * Binds a view tree already inflated from activity_cancel_account; view should be its root.
   */
  public static ActivityCancelAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCancelAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast from the plain ViewDataBinding the inherited bind returns.
    return (ActivityCancelAccountBinding)bind(component, view, R.layout.activity_cancel_account);
  }
}

