/*
 * Binds the delete-account dialog layout, rooted in a LinearLayout, to typed final fields set once
 * by the constructor. The inflate overloads inflate dialog_delete_account and hand the view to
 * bind. bind resolves each child by id and throws as soon as one is absent, so an instance
 * returned by bind holds every view.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogDeleteAccountBinding implements ViewBinding {
  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public final Button cancelActionButton;

  /**
   * This is the same object as root. bind fills it by casting rootView rather than by a child
   * lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final MaterialCardView historyContainer;

  @NonNull
  public final ImageView noAppsImage;

  @NonNull
  public final LinearLayout root;

  public DialogDeleteAccountBinding(@NonNull LinearLayout root,
      @NonNull Button cancelActionButton, @NonNull LinearLayout container,
      @NonNull Button deleteButton, @NonNull TextView errorMessage, @NonNull TextView errorTitle,
      @NonNull MaterialCardView historyContainer, @NonNull ImageView noAppsImage) {
    this.root = root;
    this.cancelActionButton = cancelActionButton;
    this.container = container;
    this.deleteButton = deleteButton;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.historyContainer = historyContainer;
    this.noAppsImage = noAppsImage;
  }

  @NonNull
  public static DialogDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the most recent lookup, so a break out of this labeled block leaves it
    // naming the missing view. Lookups run in the order shown, so when several views are absent
    // only the earliest is reported.
    missingId: {
      id = R.id.cancelActionButton;
      Button cancelActionButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelActionButton == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so container is taken from the
      // root itself by cast. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.historyContainer;
      MaterialCardView historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.noAppsImage;
      ImageView noAppsImage = ViewBindings.findChildViewById(rootView, id);
      if (noAppsImage == null) {
        break missingId;
      }

      return new DialogDeleteAccountBinding((LinearLayout) rootView, cancelActionButton, container,
          deleteButton, errorMessage, errorTitle, historyContainer, noAppsImage);
    }
    // getResourceName gives the package-qualified name. For example, if errorTitle is absent the
    // message ends with com.solmelia.androidApp:id/errorTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // without adding it. The addView below then attaches it on request, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
