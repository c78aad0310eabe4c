/*
 * Declares handles to the online-documents screen's views: a WebView and a MyTitle. The protected
 * constructor stores the views a subclass passes in. The inflate overloads create
 * R.layout.activity_online_documents, and bind wraps a tree that already exists. The short
 * overloads add the default component and delegate to the deprecated overloads.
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

public abstract class ActivityOnlineDocumentsBinding extends ViewDataBinding {
  @NonNull
  public final android.webkit.WebView onlineDocWv;

  @NonNull
  public final com.cyrelio.comictranslator.view.MyTitle title;

  protected ActivityOnlineDocumentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.webkit.WebView onlineDocWv,
      com.cyrelio.comictranslator.view.MyTitle title) {
    // Sets up the base class before the two view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.onlineDocWv = onlineDocWv;
    this.title = title;
  }

  @NonNull
  public static ActivityOnlineDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOnlineDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether root becomes the new tree's parent.
    return ViewDataBinding.<ActivityOnlineDocumentsBinding>inflateInternal(inflater, R.layout.activity_online_documents, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOnlineDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOnlineDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must place the view.
    return ViewDataBinding.<ActivityOnlineDocumentsBinding>inflateInternal(inflater, R.layout.activity_online_documents, null, false, component);
  }

  public static ActivityOnlineDocumentsBinding bind(@NonNull View view) {
    // The view passed in must have been inflated from activity_online_documents.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOnlineDocumentsBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses this layout's id, which is what makes the cast valid.
    return (ActivityOnlineDocumentsBinding)bind(component, view, R.layout.activity_online_documents);
  }
}

