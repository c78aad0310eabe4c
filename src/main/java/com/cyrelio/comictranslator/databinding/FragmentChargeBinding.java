/*
 * Holds the charge fragment's TabLayout and ViewPager2 and offers inflate and bind helpers for
 * R.layout.fragment_charge. Plain overloads add DataBindingUtil.getDefaultComponent() and forward
 * to deprecated ones, which pass the layout id to ViewDataBinding's inflateInternal or bind.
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

public abstract class FragmentChargeBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout chargeTabLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 chargeViewpager;

  /**
   * Receives the two views from a subclass. This class does not link tabs to pages; that is left
   * to whoever uses the fields.
   */
  protected FragmentChargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.tabs.TabLayout chargeTabLayout,
      androidx.viewpager2.widget.ViewPager2 chargeViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chargeTabLayout = chargeTabLayout;
    this.chargeViewpager = chargeViewpager;
  }

  /**
   * With attachToRoot false, root only supplies layout params; with true, the view is also added
   * to root.
   */
  @NonNull
  public static FragmentChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChargeBinding>inflateInternal(inflater, R.layout.fragment_charge, root, attachToRoot, component);
  }

  /**
   * Builds a detached view tree with no parent.
   */
  @NonNull
  public static FragmentChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChargeBinding>inflateInternal(inflater, R.layout.fragment_charge, null, false, component);
  }

  /**
   * Only for a view inflated from fragment_charge; the default component is filled in.
   */
  public static FragmentChargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChargeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChargeBinding)bind(component, view, R.layout.fragment_charge);
  }
}

