/*
 * Binds one card of the item_recharge_list layout. inflate inflates the layout, optionally adds it
 * to the parent, and passes the root to bind. bind resolves five required views under the root in
 * a fixed order: content view, top view, card text, period text and price text. It then builds the
 * binding, or throws a NullPointerException that names the first id it could not find.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrelio.comictranslator.R;

public final class ItemRechargeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardContentView;

  /**
   * Typed as a plain View, so any view class in the layout fits.
   */
  @NonNull
  public final View cardTopView;

  @NonNull
  public final TextView cardTv;

  @NonNull
  public final TextView periodTv;

  @NonNull
  public final TextView priceTv;

  private ItemRechargeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContentView, @NonNull View cardTopView,
      @NonNull TextView cardTv, @NonNull TextView periodTv, @NonNull TextView priceTv) {
    this.rootView = rootView;
    this.cardContentView = cardContentView;
    this.cardTopView = cardTopView;
    this.cardTv = cardTv;
    this.periodTv = periodTv;
    this.priceTv = priceTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent's layout params apply without adding the
    // view twice when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recharge_list, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first absent view stops the block. For example, if
    // card_tv and price_tv are both absent, only card_tv is reported, because it is checked third
    // and price_tv fifth.
    missingId: {
      id = R.id.card_content_view;
      ConstraintLayout cardContentView = ViewBindings.findChildViewById(rootView, id);
      if (cardContentView == null) {
        break missingId;
      }

      id = R.id.card_top_view;
      View cardTopView = ViewBindings.findChildViewById(rootView, id);
      if (cardTopView == null) {
        break missingId;
      }

      id = R.id.card_tv;
      TextView cardTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTv == null) {
        break missingId;
      }

      id = R.id.period_tv;
      TextView periodTv = ViewBindings.findChildViewById(rootView, id);
      if (periodTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemRechargeListBinding((ConstraintLayout) rootView, cardContentView, cardTopView,
          cardTv, periodTv, priceTv);
    }
    // getResourceName turns the numeric id into its resource name, which makes the error message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
