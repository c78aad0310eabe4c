/*
 * Exposes the translation test screen's views: a title bar, a source text view, a LinearLayout and
 * two further text views. Static inflate methods build R.layout.activity_translation_test, with or
 * without a parent, and bind wraps a view already inflated from that layout. The undeprecated
 * forms supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which
 * pass the layout id to ViewDataBinding.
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

public abstract class ActivityTranslationTestBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout testDesLayout;

  @NonNull
  public final android.widget.TextView testDesTimeTv;

  @NonNull
  public final android.widget.TextView testDesTv;

  @NonNull
  public final android.widget.TextView testSourceTv;

  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  /**
   * Views arrive in alphabetical field order, testDesLayout first and title last, and are kept as
   * final references.
   */
  protected ActivityTranslationTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout testDesLayout,
      android.widget.TextView testDesTimeTv,
      android.widget.TextView testDesTv,
      android.widget.TextView testSourceTv,
      com.cyrelio.comictranslator.view.MyTitle title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.testDesLayout = testDesLayout;
    this.testDesTimeTv = testDesTimeTv;
    this.testDesTv = testDesTv;
    this.testSourceTv = testSourceTv;
    this.title = title;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the caller adds the returned
   * view.
   */
  @NonNull
  public static ActivityTranslationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTranslationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTranslationTestBinding>inflateInternal(inflater, R.layout.activity_translation_test, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTranslationTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as inflate(inflater) but with a caller-chosen component; the parent is null and nothing
   * is attached.
   */
  @NonNull
  @Deprecated
  public static ActivityTranslationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTranslationTestBinding>inflateInternal(inflater, R.layout.activity_translation_test, null, false, component);
  }

  public static ActivityTranslationTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding that bind builds from view and the layout id activity_translation_test.
   */
  @Deprecated
  public static ActivityTranslationTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTranslationTestBinding)bind(component, view, R.layout.activity_translation_test);
  }
}

