/*
 * Binds one row of the item_language layout. inflate inflates the layout, attaches it to the
 * parent if asked, and passes the root to bind. bind looks up the two required TextViews by id
 * under the root and either builds the binding or throws a NullPointerException that names the
 * first id it could not find.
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

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView languageNameTv;

  @NonNull
  public final TextView selectedIcon;

  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView languageNameTv,
      @NonNull TextView selectedIcon) {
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
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so its layout params shape the row but the row
    // is added separately below.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails leaves the block with id still holding the id it looked for, so the
    // error names that view. If every lookup succeeds, the method returns inside the block.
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

      // Assumes the root view is a LinearLayout; any other root type throws ClassCastException.
      return new ItemLanguageBinding((LinearLayout) rootView, languageNameTv, selectedIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
