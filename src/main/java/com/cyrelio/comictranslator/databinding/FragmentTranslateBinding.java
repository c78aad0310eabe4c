/*
 * Holds direct references to the twenty views of the translate fragment and supplies the static
 * entry points that produce a binding for R.layout.fragment_translate. The inflate overloads
 * without a component fill in DataBindingUtil.getDefaultComponent() and end in
 * ViewDataBinding.inflateInternal. The bind overloads do the same for a view that already exists.
 * A subclass finds the views and passes them up through the protected constructor, which only
 * stores them. Because every field is final, a binding stays tied to the one layout it was built
 * from.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.view.MarqueeTextView;

public abstract class FragmentTranslateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout autoRecognitionLayout;

  @NonNull
  public final ConstraintLayout commonFunctionsLayout;

  /**
   * The root of the layout; FragmentTranslateBindingImpl fills it from slot 0 of its mapped array.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout courseLayout;

  @NonNull
  public final TextView helpLayoutView1;

  @NonNull
  public final TextView helpLayoutView2;

  @NonNull
  public final TextView helpLayoutView3;

  @NonNull
  public final LinearLayout languageLayout;

  @NonNull
  public final TextView mineUsername;

  @NonNull
  public final ImageView openTranslatorIv;

  @NonNull
  public final ConstraintLayout openTranslatorLayout;

  @NonNull
  public final TextView openTranslatorTv;

  /**
   * Typed as a plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View openTranslatorView1;

  @NonNull
  public final TextView recognitionLanguageTv;

  @NonNull
  public final TextView recognitionTypeTv;

  @NonNull
  public final TextView targetLanguageTv;

  @NonNull
  public final ImageView translateHeadIv;

  /**
   * Uses the app's own MarqueeTextView rather than a stock TextView, so the layout must declare
   * that class for the cast in the subclass to succeed.
   */
  @NonNull
  public final MarqueeTextView translateTipsTv;

  @NonNull
  public final LinearLayout translationSourceSelectionLayout;

  @NonNull
  public final TextView translationSourceSelectionTv;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and
   * FragmentTranslateBindingImpl passes 0. The views are positional and many share a type, so two
   * TextView arguments given in the wrong order still compile and quietly swap fields.
   */
  protected FragmentTranslateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout autoRecognitionLayout, ConstraintLayout commonFunctionsLayout,
      FrameLayout container, LinearLayout courseLayout, TextView helpLayoutView1,
      TextView helpLayoutView2, TextView helpLayoutView3, LinearLayout languageLayout,
      TextView mineUsername, ImageView openTranslatorIv, ConstraintLayout openTranslatorLayout,
      TextView openTranslatorTv, View openTranslatorView1, TextView recognitionLanguageTv,
      TextView recognitionTypeTv, TextView targetLanguageTv, ImageView translateHeadIv,
      MarqueeTextView translateTipsTv, LinearLayout translationSourceSelectionLayout,
      TextView translationSourceSelectionTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoRecognitionLayout = autoRecognitionLayout;
    this.commonFunctionsLayout = commonFunctionsLayout;
    this.container = container;
    this.courseLayout = courseLayout;
    this.helpLayoutView1 = helpLayoutView1;
    this.helpLayoutView2 = helpLayoutView2;
    this.helpLayoutView3 = helpLayoutView3;
    this.languageLayout = languageLayout;
    this.mineUsername = mineUsername;
    this.openTranslatorIv = openTranslatorIv;
    this.openTranslatorLayout = openTranslatorLayout;
    this.openTranslatorTv = openTranslatorTv;
    this.openTranslatorView1 = openTranslatorView1;
    this.recognitionLanguageTv = recognitionLanguageTv;
    this.recognitionTypeTv = recognitionTypeTv;
    this.targetLanguageTv = targetLanguageTv;
    this.translateHeadIv = translateHeadIv;
    this.translateTipsTv = translateTipsTv;
    this.translationSourceSelectionLayout = translationSourceSelectionLayout;
    this.translationSourceSelectionTv = translationSourceSelectionTv;
  }

  @NonNull
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form with the default component, a null parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; when attachToRoot is true the inflated layout is added to root.
    return ViewDataBinding.<FragmentTranslateBinding>inflateInternal(inflater, R.layout.fragment_translate, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the layout params of the layout's root element are not applied, and the
    // view is left detached.
    return ViewDataBinding.<FragmentTranslateBinding>inflateInternal(inflater, R.layout.fragment_translate, null, false, component);
  }

  public static FragmentTranslateBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without a component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTranslateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_translate, so its binding is of this
    // type.
    return (FragmentTranslateBinding)bind(component, view, R.layout.fragment_translate);
  }
}
