/*
 * Inflates or wraps the window_float_button layout and exposes its ConstraintLayout root with four
 * ImageView children. The inflate overloads build the tree and hand it to bind. bind finds
 * back_home_iv, close_button_iv, float_button_iv and retract_button_iv beneath the root, in that
 * order, and the private constructor runs only when all four exist. Any gap ends in a
 * NullPointerException naming the first id not found.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrelio.comictranslator.R;

public final class WindowFloatButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backHomeIv;

  @NonNull
  public final ImageView closeButtonIv;

  @NonNull
  public final ImageView floatButtonIv;

  @NonNull
  public final ImageView retractButtonIv;

  private WindowFloatButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backHomeIv, @NonNull ImageView closeButtonIv,
      @NonNull ImageView floatButtonIv, @NonNull ImageView retractButtonIv) {
    this.rootView = rootView;
    this.backHomeIv = backHomeIv;
    this.closeButtonIv = closeButtonIv;
    this.floatButtonIv = floatButtonIv;
    this.retractButtonIv = retractButtonIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowFloatButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, and its layout_ attributes become LayoutParams only once a
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowFloatButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the root, not the parent, comes back and can be
    // bound.
    View root = inflater.inflate(R.layout.window_float_button, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowFloatButtonBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.back_home_iv;
      // Only descendants of rootView are searched, so an id on the root element itself counts as
      // missing.
      ImageView backHomeIv = ViewBindings.findChildViewById(rootView, id);
      if (backHomeIv == null) {
        break missingId;
      }

      id = R.id.close_button_iv;
      ImageView closeButtonIv = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonIv == null) {
        break missingId;
      }

      id = R.id.float_button_iv;
      ImageView floatButtonIv = ViewBindings.findChildViewById(rootView, id);
      if (floatButtonIv == null) {
        break missingId;
      }

      id = R.id.retract_button_iv;
      ImageView retractButtonIv = ViewBindings.findChildViewById(rootView, id);
      if (retractButtonIv == null) {
        break missingId;
      }

      // The layout's top element must be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new WindowFloatButtonBinding((ConstraintLayout) rootView, backHomeIv, closeButtonIv,
          floatButtonIv, retractButtonIv);
    }
    // For example, with back_home_iv and close_button_iv found but float_button_iv missing, id
    // holds float_button_iv, retract_button_iv is never checked, and the float_button_iv name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
