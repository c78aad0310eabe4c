/*
 * Inflates or wraps the payment_method layout and keeps typed handles to its ConstraintLayout root
 * plus one CheckBox, one ImageView and one TextView. The inflate overloads build the view tree and
 * pass it to bind. bind resolves each child by id beneath the root, in check box, image, text
 * order, and only then runs the private constructor. A caller gets either a binding with all three
 * views or a NullPointerException naming the first id that was not found.
 */
package com.cyrelio.comictranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrelio.comictranslator.R;

public final class PaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox payMethodCheckBox;

  @NonNull
  public final ImageView payMethodIv;

  @NonNull
  public final TextView payMethodTv;

  /**
   * Private, so an instance only comes from bind after every lookup has succeeded.
   */
  private PaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox payMethodCheckBox, @NonNull ImageView payMethodIv,
      @NonNull TextView payMethodTv) {
    this.rootView = rootView;
    this.payMethodCheckBox = payMethodCheckBox;
    this.payMethodIv = payMethodIv;
    this.payMethodTv = payMethodTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the call returns it instead of the parent. A non-null
    // parent still turns the layout's layout_ attributes into LayoutParams.
    View root = inflater.inflate(R.layout.payment_method, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.pay_method_check_box;
      // findChildViewById searches only beneath rootView, so an id placed on the root element
      // itself is not found and ends in the error below.
      CheckBox payMethodCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (payMethodCheckBox == null) {
        break missingId;
      }

      id = R.id.pay_method_iv;
      ImageView payMethodIv = ViewBindings.findChildViewById(rootView, id);
      if (payMethodIv == null) {
        break missingId;
      }

      id = R.id.pay_method_tv;
      TextView payMethodTv = ViewBindings.findChildViewById(rootView, id);
      if (payMethodTv == null) {
        break missingId;
      }

      return new PaymentMethodBinding((ConstraintLayout) rootView, payMethodCheckBox, payMethodIv,
          payMethodTv);
    }
    // If the check box and the image are found but the text view is not, id still holds
    // pay_method_tv, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
