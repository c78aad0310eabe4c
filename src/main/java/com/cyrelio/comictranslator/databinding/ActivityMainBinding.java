/*
 * Declares handles to the main screen's views: a BottomBar, a FrameLayout container and the root
 * LinearLayout. The protected constructor stores the views a subclass passes in. The inflate
 * overloads create R.layout.activity_main, and bind wraps an existing tree. The short overloads
 * add the default component and delegate to the deprecated overloads.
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

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final com.bottombar.BottomBar bottomBar;

  @NonNull
  public final android.widget.FrameLayout layoutMainContainer;

  /**
   * Refers to the layout's root view itself, not to a child.
   */
  @NonNull
  public final android.widget.LinearLayout main;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bottombar.BottomBar bottomBar,
      android.widget.FrameLayout layoutMainContainer,
      android.widget.LinearLayout main) {
    // The base class must be set up before the three view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.layoutMainContainer = layoutMainContainer;
    this.main = main;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The tree is attached to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates a tree with no parent.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // The view passed in must come from activity_main.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on activity_main, which makes the cast match.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}

