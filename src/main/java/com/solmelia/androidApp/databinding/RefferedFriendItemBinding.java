/*
 * Holds typed fields for one referred-friend row: the date, status and user name texts under a
 * ConstraintLayout root. inflate builds the row unattached and adds it to the parent if asked,
 * then bind finds each text by id. bind throws NullPointerException naming the first missing view,
 * and the constructor assigns its arguments without checks.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;

/**
 * Row binding for R.layout.reffered_friend_item with the date, status and userName texts.
 */
public final class RefferedFriendItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView userName;

  public RefferedFriendItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull TextView status, @NonNull TextView userName) {
    this.rootView = rootView;
    this.date = date;
    this.status = status;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefferedFriendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes get no params from a container. The
    // three-argument form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefferedFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the view is added only when attachToParent asks for
    // it.
    View root = inflater.inflate(R.layout.reffered_friend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefferedFriendItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups go date, status, userName, so when several are absent the message names the first.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      return new RefferedFriendItemBinding((ConstraintLayout) rootView, date, status, userName);
    }
    // Example: a row layout without userName throws with the text Missing required view with ID:
    // com.solmelia.androidApp:id/userName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
