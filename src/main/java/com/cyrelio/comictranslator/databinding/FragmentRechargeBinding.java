/*
 * Typed view holder for the fragment_recharge layout. It holds final references to the pack
 * ListView, the two payment-method rows with their CheckBoxes, and the purchase Button. Every
 * inflate and bind overload ends in the ViewDataBinding base, which creates the concrete subclass
 * for R.layout.fragment_recharge. Variants without a component use DataBindingUtil's default one.
 * ReChargeFragment obtains it through DataBindingUtil.inflate and attaches its listeners to these
 * fields.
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

public abstract class FragmentRechargeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox aliPayCheckBox;

  @NonNull
  public final android.widget.LinearLayout aliPayLayout;

  @NonNull
  public final android.widget.Button rechargeBtn;

  @NonNull
  public final android.widget.ListView rechargeSelectList;

  @NonNull
  public final android.widget.LinearLayout wechatPayLayout;

  @NonNull
  public final android.widget.CheckBox weiPayCheckBox;

  /**
   * Parameters come in field-name order. The subclass supplies each one from its located views.
   */
  protected FragmentRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox aliPayCheckBox,
      android.widget.LinearLayout aliPayLayout,
      android.widget.Button rechargeBtn,
      android.widget.ListView rechargeSelectList,
      android.widget.LinearLayout wechatPayLayout,
      android.widget.CheckBox weiPayCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aliPayCheckBox = aliPayCheckBox;
    this.aliPayLayout = aliPayLayout;
    this.rechargeBtn = rechargeBtn;
    this.rechargeSelectList = rechargeSelectList;
    this.wechatPayLayout = wechatPayLayout;
    this.weiPayCheckBox = weiPayCheckBox;
  }

  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false lets a fragment return the view from onCreateView while still using the
    // container's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base inflates R.layout.fragment_recharge and returns the binding registered for that
    // layout id.
    return ViewDataBinding.<FragmentRechargeBinding>inflateInternal(inflater, R.layout.fragment_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No container is passed, so the root's XML layout params are not resolved against a parent.
    return ViewDataBinding.<FragmentRechargeBinding>inflateInternal(inflater, R.layout.fragment_recharge, null, false, component);
  }

  public static FragmentRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_recharge, since the base looks the binding up by that
    // layout id before the cast.
    return (FragmentRechargeBinding)bind(component, view, R.layout.fragment_recharge);
  }
}

