/*
 * Abstract binding type for the activity_about_us layout. Each public final field holds one view
 * that has an id, and the protected constructor sets it once. The static inflate and bind
 * factories hand the layout id to ViewDataBinding, which builds the concrete subclass and returns
 * it as this type. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityAboutUsBinding extends ViewDataBinding {
  /**
   * The two text views are the only plain TextViews here; the other fields are project views.
   */
  @NonNull
  public final android.widget.TextView agreementTips2;

  @NonNull
  public final android.widget.TextView agreementTips4;

  /**
   * MineViewItem rows, one field per id in the layout; being final, none can be replaced after
   * construction.
   */
  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemBili;

  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemProject;

  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemQq;

  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemService;

  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemVersion;

  @NonNull
  public final com.cyrelio.comictranslator.view.MineViewItem itemWebsite;

  /**
   * Custom title bar view found by its id.
   */
  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  /**
   * Only the generated subclass calls this, passing views it already found in the inflated tree.
   * _localFieldCount is the number of observable fields the subclass watches;
   * ActivityAboutUsBindingImpl passes 0.
   */
  protected ActivityAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView agreementTips2,
      android.widget.TextView agreementTips4,
      com.cyrelio.comictranslator.view.MineViewItem itemBili,
      com.cyrelio.comictranslator.view.MineViewItem itemProject,
      com.cyrelio.comictranslator.view.MineViewItem itemQq,
      com.cyrelio.comictranslator.view.MineViewItem itemService,
      com.cyrelio.comictranslator.view.MineViewItem itemVersion,
      com.cyrelio.comictranslator.view.MineViewItem itemWebsite,
      com.cyrelio.comictranslator.view.MyTitle title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementTips2 = agreementTips2;
    this.agreementTips4 = agreementTips4;
    this.itemBili = itemBili;
    this.itemProject = itemProject;
    this.itemQq = itemQq;
    this.itemService = itemService;
    this.itemVersion = itemVersion;
    this.itemWebsite = itemWebsite;
    this.title = title;
  }

  /**
   * Inflates the layout with root as parent; when attachToRoot is false, root only supplies layout
   * params, as with LayoutInflater.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit component; the non-deprecated overloads forward here with
   * the default component.
   */
  @NonNull
  @Deprecated
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type without a cast.
    return ViewDataBinding.<ActivityAboutUsBinding>inflateInternal(inflater, R.layout.activity_about_us, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the overload below.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false gives a detached view tree.
    return ViewDataBinding.<ActivityAboutUsBinding>inflateInternal(inflater, R.layout.activity_about_us, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from activity_about_us; view should be that
   * layout's root.
   */
  public static ActivityAboutUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutUsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a plain ViewDataBinding.
    return (ActivityAboutUsBinding)bind(component, view, R.layout.activity_about_us);
  }
}

