/*
 * Binds the cashout_error_screen layout: inflate loads it, and bind fetches the body text and the
 * action button by id, then wraps them with the LinearLayout root. bind throws if either id is
 * missing or the root is not a LinearLayout.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;

public final class CashoutErrorScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView body;

  /**
   * Holds the same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Button errorActionButton;

  public CashoutErrorScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull LinearLayout content, @NonNull Button errorActionButton) {
    this.rootView = rootView;
    this.body = body;
    this.content = content;
    this.errorActionButton = errorActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashoutErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashoutErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching is done next and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cashout_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashoutErrorScreenBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and falls through to the exception below.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      // The root layout itself serves as the content container.
      LinearLayout content = (LinearLayout) rootView;

      // Only two lookups run, body and then this one; content needs none.
      id = R.id.errorActionButton;
      Button errorActionButton = ViewBindings.findChildViewById(rootView, id);
      if (errorActionButton == null) {
        break missingId;
      }

      return new CashoutErrorScreenBinding((LinearLayout) rootView, body, content,
          errorActionButton);
    }
    // id still holds whichever of the two lookups failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
