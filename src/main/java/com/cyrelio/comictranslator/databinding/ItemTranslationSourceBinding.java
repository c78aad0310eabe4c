/*
 * Binds one row of the item_translation_source layout: a switch and two text views. inflate
 * inflates the layout, optionally adds it to the parent, and passes the root to bind. bind finds
 * the switch, then translation_source_test_tv, then translation_source_tv under the root. It
 * returns a binding only when all three exist, and otherwise throws a NullPointerException that
 * names the first id not found.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrelio.comictranslator.R;

public final class ItemTranslationSourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A SwitchCompat, so the layout must use that class or one derived from it at this id.
   */
  @NonNull
  public final SwitchCompat translationSourceSwitch;

  @NonNull
  public final TextView translationSourceTestTv;

  @NonNull
  public final TextView translationSourceTv;

  private ItemTranslationSourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat translationSourceSwitch, @NonNull TextView translationSourceTestTv,
      @NonNull TextView translationSourceTv) {
    this.rootView = rootView;
    this.translationSourceSwitch = translationSourceSwitch;
    this.translationSourceTestTv = translationSourceTestTv;
    this.translationSourceTv = translationSourceTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent's layout params apply and the manual add below
    // happens only on request.
    View root = inflater.inflate(R.layout.item_translation_source, parent, false);
    // Calling with attachToParent true and a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationSourceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block leaves on the first failed lookup with id still set to that view's id. For
    // example, if the switch is absent, translation_source_switch is reported before the two text
    // views are checked.
    missingId: {
      id = R.id.translation_source_switch;
      SwitchCompat translationSourceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (translationSourceSwitch == null) {
        break missingId;
      }

      id = R.id.translation_source_test_tv;
      TextView translationSourceTestTv = ViewBindings.findChildViewById(rootView, id);
      if (translationSourceTestTv == null) {
        break missingId;
      }

      id = R.id.translation_source_tv;
      TextView translationSourceTv = ViewBindings.findChildViewById(rootView, id);
      if (translationSourceTv == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so another root type throws ClassCastException here.
      return new ItemTranslationSourceBinding((ConstraintLayout) rootView, translationSourceSwitch,
          translationSourceTestTv, translationSourceTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
