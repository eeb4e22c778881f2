/*
 * Binds the non-interactive dialog layout, a ConstraintLayout root holding a MaterialCardView,
 * header and description text views, and a close Button. inflate builds it from
 * R.layout.non_interactive_dialog, optionally adds it to a parent, and passes the root to bind.
 * bind resolves closeButton, description, header and permissionDialogContent in that order. It
 * throws a NullPointerException naming the first one absent.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class NonInteractiveDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView header;

  @NonNull
  public final MaterialCardView permissionDialogContent;

  /**
   * Stores the four children and root without checks; bind supplies only views it actually found.
   */
  public NonInteractiveDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeButton, @NonNull TextView description, @NonNull TextView header,
      @NonNull MaterialCardView permissionDialogContent) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.description = description;
    this.header = header;
    this.permissionDialogContent = permissionDialogContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NonInteractiveDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NonInteractiveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.non_interactive_dialog, parent, false);
    // parent is touched only when attachToParent is true, and it must then be non-null. The
    // unattached inflate above keeps root the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NonInteractiveDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Order matters only for the error message. If both description and header are missing, id is
    // R.id.description at the break, so header is never reported.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.permissionDialogContent;
      MaterialCardView permissionDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (permissionDialogContent == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new NonInteractiveDialogBinding((ConstraintLayout) rootView, closeButton, description,
          header, permissionDialogContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing header yields a message ending in its resource name id/header rather
    // than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
