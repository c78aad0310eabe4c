/*
 * Abstract binding type for the activity_check_update layout. It exposes twelve views: four
 * LinearLayout containers, six TextViews, a Button and a title bar, all final and set once by the
 * protected constructor. The static inflate and bind factories hand the layout id to
 * ViewDataBinding, which creates the concrete subclass and returns it as this type. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityCheckUpdateBinding extends ViewDataBinding {
  /**
   * LinearLayout container matched by the content_layout id; being final, the field always points
   * to the same view.
   */
  @NonNull
  public final android.widget.LinearLayout contentLayout;

  /**
   * TextView matched by the current_version_tv id.
   */
  @NonNull
  public final android.widget.TextView currentVersionTv;

  /**
   * The only Button in this layout.
   */
  @NonNull
  public final android.widget.Button downLoadApkBtn;

  /**
   * The three section containers below are LinearLayouts, and each is paired with a TextView field
   * of the same prefix.
   */
  @NonNull
  public final android.widget.LinearLayout newContentLayout;

  @NonNull
  public final android.widget.TextView newContentTv;

  /**
   * A TextView separate from newVersionTv, matched by its own id.
   */
  @NonNull
  public final android.widget.TextView newVersionContentTitle;

  @NonNull
  public final android.widget.TextView newVersionTv;

  @NonNull
  public final android.widget.LinearLayout optimizeContentLayout;

  @NonNull
  public final android.widget.TextView optimizeContentTv;

  /**
   * Container matched by the repair_content_layout id, paired with repairContentTv.
   */
  @NonNull
  public final android.widget.LinearLayout repairContentLayout;

  @NonNull
  public final android.widget.TextView repairContentTv;

  /**
   * Custom title bar view.
   */
  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  /**
   * Only a generated subclass calls this, passing views already found in the inflated tree in this
   * parameter order; _localFieldCount is the number of observable fields it watches.
   */
  protected ActivityCheckUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout contentLayout,
      android.widget.TextView currentVersionTv,
      android.widget.Button downLoadApkBtn,
      android.widget.LinearLayout newContentLayout,
      android.widget.TextView newContentTv,
      android.widget.TextView newVersionContentTitle,
      android.widget.TextView newVersionTv,
      android.widget.LinearLayout optimizeContentLayout,
      android.widget.TextView optimizeContentTv,
      android.widget.LinearLayout repairContentLayout,
      android.widget.TextView repairContentTv,
      com.cyrelio.comictranslator.view.MyTitle title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.currentVersionTv = currentVersionTv;
    this.downLoadApkBtn = downLoadApkBtn;
    this.newContentLayout = newContentLayout;
    this.newContentTv = newContentTv;
    this.newVersionContentTitle = newVersionContentTitle;
    this.newVersionTv = newVersionTv;
    this.optimizeContentLayout = optimizeContentLayout;
    this.optimizeContentTv = optimizeContentTv;
    this.repairContentLayout = repairContentLayout;
    this.repairContentTv = repairContentTv;
    this.title = title;
  }

  /**
   * Inflates under root; with attachToRoot false, root only supplies layout params, as with
   * LayoutInflater.
   */
  @NonNull
  public static ActivityCheckUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit component; the non-deprecated overloads forward here with
   * the default component.
   */
  @NonNull
  @Deprecated
  public static ActivityCheckUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets inflateInternal return this binding type directly.
    return ViewDataBinding.<ActivityCheckUpdateBinding>inflateInternal(inflater, R.layout.activity_check_update, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the overload below.
   */
  @NonNull
  public static ActivityCheckUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false attach gives a detached view tree.
    return ViewDataBinding.<ActivityCheckUpdateBinding>inflateInternal(inflater, R.layout.activity_check_update, null, false, component);
  }

  /**
   * Binds a view tree already inflated from activity_check_update; view should be that layout's
   * root.
   */
  public static ActivityCheckUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCheckUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a plain ViewDataBinding.
    return (ActivityCheckUpdateBinding)bind(component, view, R.layout.activity_check_update);
  }
}

