/*
 * Typed view holder for the fragment_mine layout. It keeps final references to four MineViewItem
 * rows and three TextViews, so callers reach them without looking views up by id. Every inflate
 * and bind overload ends in the ViewDataBinding base, which builds the concrete subclass for
 * R.layout.fragment_mine and hands the located views to the protected constructor. Overloads that
 * take no component fall back to DataBindingUtil's default component.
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

public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemAbut;

  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemOcr;

  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemTranslate;

  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemUserManager;

  @NonNull
  public final android.widget.TextView mineAccountStatus;

  @NonNull
  public final android.widget.TextView minePeriod;

  @NonNull
  public final android.widget.TextView mineUsername;

  /**
   * Receives views already located by the subclass. _localFieldCount goes to the base for
   * observable tracking. Parameters follow alphabetical field-name order, not the order of the
   * views in the layout.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.cyrelio.comictranslator.view.MineViewItem itemAbut,
      com.cyrelio.comictranslator.view.MineViewItem itemOcr,
      com.cyrelio.comictranslator.view.MineViewItem itemTranslate,
      com.cyrelio.comictranslator.view.MineViewItem itemUserManager,
      android.widget.TextView mineAccountStatus,
      android.widget.TextView minePeriod,
      android.widget.TextView mineUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAbut = itemAbut;
    this.itemOcr = itemOcr;
    this.itemTranslate = itemTranslate;
    this.itemUserManager = itemUserManager;
    this.mineAccountStatus = mineAccountStatus;
    this.minePeriod = minePeriod;
    this.mineUsername = mineUsername;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component. With attachToRoot false, root only supplies layout
    // params, and the caller must add the returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base inflates R.layout.fragment_mine and returns the binding registered for that id,
    // typed here as FragmentMineBinding.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the XML layout params of the root are not resolved against any
    // container.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_mine, because the base resolves the binding
    // by that layout id and the result is cast to this type.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}

