/*
 * Holds typed references to the login layout's views so callers skip findViewById. inflate builds
 * the view tree and hands it to bind. bind looks up each required child by id and fails at once,
 * naming the resource, if any is absent. getRoot returns the ConstraintLayout at the top.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for R.layout.activity_login. loginContainer is the root view itself.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorId;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialButton joinWithGoogleButton;

  @NonNull
  public final ConstraintLayout loginContainer;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorId,
      @NonNull ImageView icon, @NonNull MaterialButton joinWithGoogleButton,
      @NonNull ConstraintLayout loginContainer) {
    this.rootView = rootView;
    this.errorId = errorId;
    this.icon = icon;
    this.joinWithGoogleButton = joinWithGoogleButton;
    this.loginContainer = loginContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent decides whether the view is added,
    // and a null parent with true throws at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block with id still holding the missing view's
    // id, which the message after the block reports.
    missingId: {
      id = R.id.errorId;
      TextView errorId = ViewBindings.findChildViewById(rootView, id);
      if (errorId == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.joinWithGoogleButton;
      MaterialButton joinWithGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (joinWithGoogleButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, not with the
      // missing-view message.
      ConstraintLayout loginContainer = (ConstraintLayout) rootView;

      return new ActivityLoginBinding((ConstraintLayout) rootView, errorId, icon,
          joinWithGoogleButton, loginContainer);
    }
    // getResourceName gives the package:type/name form, so a missing icon reads as
    // com.solmelia.androidApp:id/icon in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
