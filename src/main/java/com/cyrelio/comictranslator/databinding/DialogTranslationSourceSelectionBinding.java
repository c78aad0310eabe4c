/*
 * View-binding holder for dialog_translation_source_selection: a ConstraintLayout root with three
 * text views and a ListView. inflate builds the tree, optionally adds it to a parent, and hands it
 * to bind. bind resolves the four children by id in field order and either returns the filled
 * holder or throws a NullPointerException naming the first id it could not find. The fields are
 * final, so a holder keeps the views it was built with.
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

public final class DialogTranslationSourceSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView choseOtherTranslationTv;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView translationSourceCancelTv;

  @NonNull
  public final ListView translationSourceSelectionList;

  private DialogTranslationSourceSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView choseOtherTranslationTv, @NonNull TextView dialogTitle,
      @NonNull TextView translationSourceCancelTv,
      @NonNull ListView translationSourceSelectionList) {
    this.rootView = rootView;
    this.choseOtherTranslationTv = choseOtherTranslationTv;
    this.dialogTitle = dialogTitle;
    this.translationSourceCancelTv = translationSourceCancelTv;
    this.translationSourceSelectionList = translationSourceSelectionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslationSourceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslationSourceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater from attaching. The addView below attaches instead, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_translation_source_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslationSourceSelectionBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name
    int id;
    // Each null result breaks to the code after this block; reaching the return means all four
    // views were found.
    missingId: {
      id = R.id.chose_other_translation_tv;
      TextView choseOtherTranslationTv = ViewBindings.findChildViewById(rootView, id);
      if (choseOtherTranslationTv == null) {
        break missingId;
      }

      // The two language dialogs use the same dialog_title id, but findChildViewById only searches
      // under this root.
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.translation_source_cancel_tv;
      TextView translationSourceCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (translationSourceCancelTv == null) {
        break missingId;
      }

      id = R.id.translation_source_selection_list;
      // The result is assigned to a ListView, so a view with this id of another type throws
      // ClassCastException here.
      ListView translationSourceSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (translationSourceSelectionList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout rather than searched for.
      return new DialogTranslationSourceSelectionBinding((ConstraintLayout) rootView,
          choseOtherTranslationTv, dialogTitle, translationSourceCancelTv,
          translationSourceSelectionList);
    }
    // For example, with the cancel text missing, id is R.id.translation_source_cancel_tv and the
    // list is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
