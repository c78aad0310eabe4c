/*
 * Gives typed access to the WebView in the activity_translator_webview layout and offers static
 * factories that either inflate that layout or wrap a view that is already inflated. Each overload
 * without a component passes DataBindingUtil's default component. This means every inflate path
 * ends in ViewDataBinding.inflateInternal with the same layout id, and every bind path ends in the
 * base bind call.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrelio.comictranslator.R;

public abstract class ActivityTranslatorWebviewBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the mapped view, so callers configure and load pages through
   * this field instead of calling findViewById.
   */
  @NonNull
  public final WebView translateWv;

  protected ActivityTranslatorWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebView translateWv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.translateWv = translateWv;
  }

  @NonNull
  public static ActivityTranslatorWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root; either way the returned binding
    // wraps the new layout root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTranslatorWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTranslatorWebviewBinding>inflateInternal(inflater, R.layout.activity_translator_webview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTranslatorWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTranslatorWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTranslatorWebviewBinding>inflateInternal(inflater, R.layout.activity_translator_webview, null, false, component);
  }

  /**
   * Inflates nothing; it maps an existing view using the activity_translator_webview layout id, so
   * the view should be that layout's root.
   */
  public static ActivityTranslatorWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTranslatorWebviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityTranslatorWebviewBinding)bind(component, view, R.layout.activity_translator_webview);
  }
}
