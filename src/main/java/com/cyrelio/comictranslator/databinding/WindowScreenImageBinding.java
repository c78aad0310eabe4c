/*
 * Inflates or wraps the window_screen_image layout and keeps its FrameLayout root with an
 * ImageView and a WebView beneath it. inflate builds the tree and passes it to bind. bind looks up
 * screen_iv and then screen_wv under the root and calls the private constructor only when both are
 * found. Otherwise it throws a NullPointerException naming the missing id.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrelio.comictranslator.R;

public final class WindowScreenImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView screenIv;

  @NonNull
  public final WebView screenWv;

  private WindowScreenImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView screenIv,
      @NonNull WebView screenWv) {
    this.rootView = rootView;
    this.screenIv = screenIv;
    this.screenWv = screenWv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowScreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and gets no LayoutParams from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowScreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the FrameLayout root itself, which bind needs as the search
    // root.
    View root = inflater.inflate(R.layout.window_screen_image, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowScreenImageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.screen_iv;
      ImageView screenIv = ViewBindings.findChildViewById(rootView, id);
      if (screenIv == null) {
        break missingId;
      }

      id = R.id.screen_wv;
      // The lookup result is assigned to a WebView, so a view of another type carrying this id
      // throws ClassCastException at this line.
      WebView screenWv = ViewBindings.findChildViewById(rootView, id);
      if (screenWv == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout, otherwise a
      // ClassCastException is thrown.
      return new WindowScreenImageBinding((FrameLayout) rootView, screenIv, screenWv);
    }
    // If screen_iv is present but screen_wv is not, id still holds screen_wv, and that resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
