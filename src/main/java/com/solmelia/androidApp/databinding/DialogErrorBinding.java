/*
 * Binds the error dialog layout, a LinearLayout root holding an action button, a title, a card and
 * an image, to typed final fields. inflate turns dialog_error into a view and passes it to bind.
 * bind resolves each child by id in turn and throws NullPointerException naming the first one it
 * cannot find.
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

public final class DialogErrorBinding implements ViewBinding {
  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return root;
  }

  /**
   * Refers to the same LinearLayout as root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button errorActionButton;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final MaterialCardView historyContainer;

  @NonNull
  public final ImageView noAppsImage;

  @NonNull
  public final LinearLayout root;

  public DialogErrorBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
      @NonNull Button errorActionButton, @NonNull TextView errorTitle,
      @NonNull MaterialCardView historyContainer, @NonNull ImageView noAppsImage) {
    this.root = root;
    this.container = container;
    this.errorActionButton = errorActionButton;
    this.errorTitle = errorTitle;
    this.historyContainer = historyContainer;
    this.noAppsImage = noAppsImage;
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken first and by cast, because no child lookup returns it. It cannot be
      // missing, so id is not set for it.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.errorActionButton;
      Button errorActionButton = ViewBindings.findChildViewById(rootView, id);
      if (errorActionButton == null) {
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

      return new DialogErrorBinding((LinearLayout) rootView, container, errorActionButton,
          errorTitle, historyContainer, noAppsImage);
    }
    // Reached only through a break. For example, a layout lacking noAppsImage yields a message
    // ending in com.solmelia.androidApp:id/noAppsImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
