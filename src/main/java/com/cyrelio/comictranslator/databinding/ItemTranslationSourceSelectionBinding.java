/*
 * Inflates or wraps the item_translation_source_selection layout and keeps typed handles to its
 * LinearLayout root and its two TextView children. Both inflate overloads end in bind. bind finds
 * each child by id under the root and only then calls the private constructor, so an instance only
 * ever holds non-null views from one view tree. A layout lacking either id fails in bind with a
 * NullPointerException that names that id.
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

public final class ItemTranslationSourceSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectedIcon;

  @NonNull
  public final TextView translationSourceSelectedTv;

  private ItemTranslationSourceSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectedIcon, @NonNull TextView translationSourceSelectedTv) {
    this.rootView = rootView;
    this.selectedIcon = selectedIcon;
    this.translationSourceSelectedTv = translationSourceSelectedTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationSourceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached, and its layout_ attributes get no
    // LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationSourceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the root itself rather than the parent. A
    // non-null parent here only supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_translation_source_selection, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationSourceSelectionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.selected_icon;
      TextView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.translation_source_selected_tv;
      TextView translationSourceSelectedTv = ViewBindings.findChildViewById(rootView, id);
      if (translationSourceSelectedTv == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. A root of any other type
      // throws ClassCastException here.
      return new ItemTranslationSourceSelectionBinding((LinearLayout) rootView, selectedIcon,
          translationSourceSelectedTv);
    }
    // getResourceName gives the full resource name, for example one ending in id/selected_icon
    // when that child was the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
