/*
 * Binds one entry of the item_recharge_record_list layout, exposing eight views. inflate inflates
 * the layout, optionally adds it to the parent, and then calls bind. bind looks up the eight
 * required views one after another by id under the root. It builds the binding only if all eight
 * are found. Otherwise it throws a NullPointerException that names the first id missing, in lookup
 * order.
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

public final class ItemRechargeRecordListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orderNumTv;

  @NonNull
  public final TextView orderPayTimeTv;

  @NonNull
  public final TextView orderStatusTv;

  @NonNull
  public final TextView orderTypeTv;

  /**
   * The id price_tv is also used in item_recharge_list; lookups search only under this binding's
   * own root, so the shared name does not clash.
   */
  @NonNull
  public final TextView priceTv;

  @NonNull
  public final ConstraintLayout recordContentView;

  /**
   * Held as a plain View, so the layout may use any view class for it.
   */
  @NonNull
  public final View recordTopView;

  @NonNull
  public final TextView validityPeriodTv;

  private ItemRechargeRecordListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderNumTv, @NonNull TextView orderPayTimeTv,
      @NonNull TextView orderStatusTv, @NonNull TextView orderTypeTv, @NonNull TextView priceTv,
      @NonNull ConstraintLayout recordContentView, @NonNull View recordTopView,
      @NonNull TextView validityPeriodTv) {
    this.rootView = rootView;
    this.orderNumTv = orderNumTv;
    this.orderPayTimeTv = orderPayTimeTv;
    this.orderStatusTv = orderStatusTv;
    this.orderTypeTv = orderTypeTv;
    this.priceTv = priceTv;
    this.recordContentView = recordContentView;
    this.recordTopView = recordTopView;
    this.validityPeriodTv = validityPeriodTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargeRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching happens in the next step so that the
    // row is added at most once.
    View root = inflater.inflate(R.layout.item_recharge_record_list, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeRecordListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned just before each lookup, so after a break it names the view that was not
    // found. For example, a layout without record_top_view fails on the seventh lookup, and
    // record_top_view is reported even if validity_period_tv is also absent.
    missingId: {
      id = R.id.order_num_tv;
      TextView orderNumTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNumTv == null) {
        break missingId;
      }

      id = R.id.order_pay_time_tv;
      TextView orderPayTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (orderPayTimeTv == null) {
        break missingId;
      }

      id = R.id.order_status_tv;
      TextView orderStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTv == null) {
        break missingId;
      }

      id = R.id.order_type_tv;
      TextView orderTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.record_content_view;
      ConstraintLayout recordContentView = ViewBindings.findChildViewById(rootView, id);
      if (recordContentView == null) {
        break missingId;
      }

      id = R.id.record_top_view;
      View recordTopView = ViewBindings.findChildViewById(rootView, id);
      if (recordTopView == null) {
        break missingId;
      }

      id = R.id.validity_period_tv;
      TextView validityPeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriodTv == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout.
      return new ItemRechargeRecordListBinding((ConstraintLayout) rootView, orderNumTv,
          orderPayTimeTv, orderStatusTv, orderTypeTv, priceTv, recordContentView, recordTopView,
          validityPeriodTv);
    }
    // The resource name of the failed id makes up the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
