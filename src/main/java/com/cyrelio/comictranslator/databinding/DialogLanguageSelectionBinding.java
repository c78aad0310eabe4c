/*
 * View-binding holder for dialog_language_selection: a LinearLayout root with a title text and a
 * RecyclerView for the list. inflate builds the tree and bind finds the two children. bind returns
 * the holder or throws a NullPointerException that names the first id not found.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrelio.comictranslator.R;

public final class DialogLanguageSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RecyclerView languageRecyclerView;

  private DialogLanguageSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogTitle, @NonNull RecyclerView languageRecyclerView) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.languageRecyclerView = languageRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added to parent only when attachToParent is true; a null
    // parent in that case throws.
    View root = inflater.inflate(R.layout.dialog_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageSelectionBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name
    int id;
    // Every null lookup jumps past the return to the exception below.
    missingId: {
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.language_recycler_view;
      // The RecyclerView is only located here; this class sets neither an adapter nor a layout
      // manager.
      RecyclerView languageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (languageRecyclerView == null) {
        break missingId;
      }

      return new DialogLanguageSelectionBinding((LinearLayout) rootView, dialogTitle,
          languageRecyclerView);
    }
    // id still holds the last id tried, for example R.id.language_recycler_view when only the
    // title was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
