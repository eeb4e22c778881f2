/*
 * Binds the verification layout, a ConstraintLayout holding a WebView and a text label, exposed as
 * paypalWebview and closeLabel. inflate builds it from R.layout.paypal_verification and passes the
 * root to bind. bind finds closeLabel and then paypalWebview, throwing a NullPointerException that
 * names whichever is missing first.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;

public final class PaypalVerificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView closeLabel;

  @NonNull
  public final WebView paypalWebview;

  /**
   * Keeps the given views unchecked; bind is what ensures both exist.
   */
  public PaypalVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closeLabel, @NonNull WebView paypalWebview) {
    this.rootView = rootView;
    this.closeLabel = closeLabel;
    this.paypalWebview = paypalWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaypalVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaypalVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.paypal_verification, parent, false);
    // Attaches after an unattached inflate so the returned view is the layout root. When
    // attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaypalVerificationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // If closeLabel is missing, the WebView lookup is skipped and the message names closeLabel.
    missingId: {
      id = R.id.closeLabel;
      TextView closeLabel = ViewBindings.findChildViewById(rootView, id);
      if (closeLabel == null) {
        break missingId;
      }

      id = R.id.paypalWebview;
      WebView paypalWebview = ViewBindings.findChildViewById(rootView, id);
      if (paypalWebview == null) {
        break missingId;
      }

      // Both children were found; the cast requires the root to be a ConstraintLayout or throws
      // ClassCastException.
      return new PaypalVerificationBinding((ConstraintLayout) rootView, closeLabel, paypalWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
