/*
 * Binds one row of the item_language_bottom_sheet layout and has the same two views as
 * ItemLanguageBinding. inflate inflates the layout, optionally adds it to the parent, and calls
 * bind. bind finds language_name_tv and then selected_icon under the root, returning a binding
 * only when both exist. Otherwise it throws a NullPointerException that names the first id not
 * found.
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

public final class ItemLanguageBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView languageNameTv;

  @NonNull
  public final TextView selectedIcon;

  private ItemLanguageBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView languageNameTv, @NonNull TextView selectedIcon) {
    this.rootView = rootView;
    this.languageNameTv = languageNameTv;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false here so that the parent only lends layout params; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.item_language_bottom_sheet, parent, false);
    // Needs a non-null parent whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was not found.
    // For example, if only selected_icon is absent, the message names selected_icon.
    missingId: {
      id = R.id.language_name_tv;
      TextView languageNameTv = ViewBindings.findChildViewById(rootView, id);
      if (languageNameTv == null) {
        break missingId;
      }

      id = R.id.selected_icon;
      TextView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root element type fails here.
      return new ItemLanguageBottomSheetBinding((LinearLayout) rootView, languageNameTv,
          selectedIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
