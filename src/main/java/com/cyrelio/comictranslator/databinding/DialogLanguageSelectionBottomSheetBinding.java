/*
 * View-binding holder for dialog_language_selection_bottom_sheet: a ConstraintLayout root with a
 * cancel text, a title text and a ListView. bind resolves the three children by id in that order.
 * A complete set yields the holder, while the first missing id stops the lookup and is reported in
 * a NullPointerException.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrelio.comictranslator.R;

public final class DialogLanguageSelectionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ListView languageListView;

  private DialogLanguageSelectionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTv, @NonNull TextView dialogTitle,
      @NonNull ListView languageListView) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.dialogTitle = dialogTitle;
    this.languageListView = languageListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout parameters for the root; attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.dialog_language_selection_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageSelectionBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name
    int id;
    // The labeled block lets each failed lookup share the one error path after it.
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      // dialog_language_selection also uses dialog_title. The lookup is scoped to this root, so
      // only this layout's view is found.
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.language_list_view;
      ListView languageListView = ViewBindings.findChildViewById(rootView, id);
      if (languageListView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and no adapter is set on the ListView here.
      return new DialogLanguageSelectionBottomSheetBinding((ConstraintLayout) rootView, cancelTv,
          dialogTitle, languageListView);
    }
    // For example, with cancel_tv missing, the message names cancel_tv and the later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
