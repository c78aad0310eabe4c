/*
 * View-binding holder for dialog_tips: a LinearLayout root holding a title, a content text, two
 * button texts and a plain View. bind looks up the five children in the fixed order btn1, btn2,
 * line, content, title. It either constructs the holder or throws a NullPointerException naming
 * the first missing id.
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

public final class DialogTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btn1Dialog;

  @NonNull
  public final TextView btn2Dialog;

  @NonNull
  public final View btnLine;

  @NonNull
  public final TextView contentDialog;

  @NonNull
  public final TextView titleDialog;

  private DialogTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView btn1Dialog,
      @NonNull TextView btn2Dialog, @NonNull View btnLine, @NonNull TextView contentDialog,
      @NonNull TextView titleDialog) {
    this.rootView = rootView;
    this.btn1Dialog = btn1Dialog;
    this.btn2Dialog = btn2Dialog;
    this.btnLine = btnLine;
    this.contentDialog = contentDialog;
    this.titleDialog = titleDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. With attachToParent true the root is added to parent, which must not be
    // null.
    View root = inflater.inflate(R.layout.dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name
    int id;
    // Breaking out here skips the constructor, so a holder with only some views filled is never
    // returned.
    missingId: {
      id = R.id.btn1_dialog;
      TextView btn1Dialog = ViewBindings.findChildViewById(rootView, id);
      if (btn1Dialog == null) {
        break missingId;
      }

      id = R.id.btn2_dialog;
      TextView btn2Dialog = ViewBindings.findChildViewById(rootView, id);
      if (btn2Dialog == null) {
        break missingId;
      }

      id = R.id.btn_line;
      // Typed as plain View, so any widget with this id is accepted without a cast error.
      View btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.content_dialog;
      TextView contentDialog = ViewBindings.findChildViewById(rootView, id);
      if (contentDialog == null) {
        break missingId;
      }

      id = R.id.title_dialog;
      TextView titleDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleDialog == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and any other root type throws ClassCastException.
      return new DialogTipsBinding((LinearLayout) rootView, btn1Dialog, btn2Dialog, btnLine,
          contentDialog, titleDialog);
    }
    // id names whichever lookup failed first, for example R.id.btn2_dialog if btn1 was found but
    // btn2 was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
