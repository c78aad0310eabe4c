/*
 * Gives the user-management screen layout a typed data-binding handle with nine view fields, each
 * set once through the constructor. The static factories either inflate the layout or attach to a
 * view that is already inflated. Every factory ends in ViewDataBinding's inflateInternal or bind,
 * which pick the binding class that the data-binding mapper links to
 * R.layout.activity_user_manager. Overloads without a component pass DataBindingUtil's default
 * component.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.view.MineViewItem;
import com.cyrelio.comictranslator.view.MyTitle;

public abstract class ActivityUserManagerBinding extends ViewDataBinding {
  @NonNull
  public final Button exitLoginBtn;

  @NonNull
  public final MineViewItem itemCancelAccount;

  @NonNull
  public final MineViewItem itemClearCredentials;

  @NonNull
  public final MineViewItem itemEmail;

  @NonNull
  public final MineViewItem itemModifyPassword;

  @NonNull
  public final MineViewItem itemPhone;

  @NonNull
  public final MineViewItem itemUserName;

  @NonNull
  public final LinearLayout mineLinearLayout;

  @NonNull
  public final MyTitle title;

  /**
   * Protected, so only a generated subclass builds it. The view arguments arrive already found in
   * the inflated tree. _localFieldCount tells the base class how many observable fields it must
   * track.
   */
  protected ActivityUserManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button exitLoginBtn, MineViewItem itemCancelAccount, MineViewItem itemClearCredentials,
      MineViewItem itemEmail, MineViewItem itemModifyPassword, MineViewItem itemPhone,
      MineViewItem itemUserName, LinearLayout mineLinearLayout, MyTitle title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitLoginBtn = exitLoginBtn;
    this.itemCancelAccount = itemCancelAccount;
    this.itemClearCredentials = itemClearCredentials;
    this.itemEmail = itemEmail;
    this.itemModifyPassword = itemModifyPassword;
    this.itemPhone = itemPhone;
    this.itemUserName = itemUserName;
    this.mineLinearLayout = mineLinearLayout;
    this.title = title;
  }

  @NonNull
  public static ActivityUserManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form. The default component is whatever
    // DataBindingUtil.setDefaultComponent last stored, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated tree, and with attachToRoot true the tree
    // is also added to it.
    return ViewDataBinding.<ActivityUserManagerBinding>inflateInternal(inflater, R.layout.activity_user_manager, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attaching, so layout attributes on the root that need a parent are
    // not applied.
    return ViewDataBinding.<ActivityUserManagerBinding>inflateInternal(inflater, R.layout.activity_user_manager, null, false, component);
  }

  @NonNull
  public static ActivityUserManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding class from the layout id. The cast relies on view being
    // the root of that layout.
    return (ActivityUserManagerBinding)bind(component, view, R.layout.activity_user_manager);
  }
}
