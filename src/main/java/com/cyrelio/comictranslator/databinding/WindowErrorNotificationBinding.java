/*
 * Inflates or wraps the window_error_notification layout and keeps its LinearLayout root with two
 * TextView children. inflate creates the tree and calls bind. bind resolves the message view and
 * then the title view beneath the root, and only when both exist does it call the private
 * constructor. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrelio.comictranslator.R;

public final class WindowErrorNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessageTv;

  @NonNull
  public final TextView errorTitleTv;

  private WindowErrorNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorMessageTv, @NonNull TextView errorTitleTv) {
    this.rootView = rootView;
    this.errorMessageTv = errorMessageTv;
    this.errorTitleTv = errorTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowErrorNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is returned detached, without LayoutParams built from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowErrorNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root itself, so bind receives the layout's top view and not
    // the parent.
    View root = inflater.inflate(R.layout.window_error_notification, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowErrorNotificationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.error_message_tv;
      TextView errorMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTv == null) {
        break missingId;
      }

      id = R.id.error_title_tv;
      // Reached only after error_message_tv was found. If both are missing, the error names
      // error_message_tv.
      TextView errorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleTv == null) {
        break missingId;
      }

      // The cast requires the top element to be a LinearLayout, or a ClassCastException is thrown.
      return new WindowErrorNotificationBinding((LinearLayout) rootView, errorMessageTv,
          errorTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
