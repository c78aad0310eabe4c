/*
 * View-binding holder for dialog_auto_login: a ConstraintLayout root holding a content text, a
 * countdown layout and two countdown texts. bind looks up the four children in field order and
 * stops at the first missing one to throw with its resource name. Otherwise it builds the holder
 * from the root and the views it found.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrelio.comictranslator.R;

public final class DialogAutoLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LinearLayout countDownTimeLayout;

  @NonNull
  public final TextView countDownTimeTv;

  @NonNull
  public final TextView countDownTv;

  private DialogAutoLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentTv,
      @NonNull LinearLayout countDownTimeLayout, @NonNull TextView countDownTimeTv,
      @NonNull TextView countDownTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.countDownTimeLayout = countDownTimeLayout;
    this.countDownTimeTv = countDownTimeTv;
    this.countDownTv = countDownTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAutoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAutoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false. A caller asking to attach must therefore pass a parent,
    // because addView on null throws.
    View root = inflater.inflate(R.layout.dialog_auto_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAutoLoginBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name
    int id;
    // Leaving this block early skips the return and reaches the throw with id still set to the
    // view that failed.
    missingId: {
      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.count_down_time_layout;
      // The assignment sets the lookup's type. If the view with this id is not a LinearLayout, the
      // call throws ClassCastException instead of reaching the missing-id path.
      LinearLayout countDownTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (countDownTimeLayout == null) {
        break missingId;
      }

      id = R.id.count_down_time_tv;
      TextView countDownTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (countDownTimeTv == null) {
        break missingId;
      }

      id = R.id.count_down_tv;
      TextView countDownTv = ViewBindings.findChildViewById(rootView, id);
      if (countDownTv == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is
      // another type.
      return new DialogAutoLoginBinding((ConstraintLayout) rootView, contentTv, countDownTimeLayout,
          countDownTimeTv, countDownTv);
    }
    // For example, if count_down_tv is absent, id still holds R.id.count_down_tv and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
