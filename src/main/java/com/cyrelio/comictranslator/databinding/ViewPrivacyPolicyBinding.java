/*
 * Inflates or wraps the view_privacy_policy layout and holds its ConstraintLayout root with a
 * single TextView child. Both inflate overloads pass the new tree to bind. bind looks up that one
 * child under the root and builds the binding through the private constructor. When the child is
 * absent, it throws a NullPointerException naming the id instead.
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

public final class ViewPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView privacyPolicyTipsTv;

  private ViewPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView privacyPolicyTipsTv) {
    this.rootView = rootView;
    this.privacyPolicyTipsTv = privacyPolicyTipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, the root gets no LayoutParams from its layout_ attributes until
    // it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false makes inflate return the root rather than the parent. A non-null parent
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.view_privacy_policy, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.privacy_policy_tips_tv;
      // The search covers only views beneath rootView, not rootView itself.
      TextView privacyPolicyTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTipsTv == null) {
        break missingId;
      }

      // A top element that is not a ConstraintLayout throws ClassCastException at this cast.
      return new ViewPrivacyPolicyBinding((ConstraintLayout) rootView, privacyPolicyTipsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
