/*
 * Binds the contact_item layout: inflate loads it, and bind looks up the contactUsRightIcon,
 * ticketId and ticketStatus views by id, then builds the binding with the root. bind throws if any
 * id is missing or the root is not a ConstraintLayout.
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

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactUsRightIcon;

  @NonNull
  public final TextView ticketId;

  @NonNull
  public final TextView ticketStatus;

  /**
   * The root comes last in this parameter list, unlike the field order, so a direct caller must
   * pass the three children first.
   */
  public ContactItemBinding(@NonNull ImageView contactUsRightIcon, @NonNull TextView ticketId,
      @NonNull TextView ticketStatus, @NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.contactUsRightIcon = contactUsRightIcon;
    this.ticketId = ticketId;
    this.ticketStatus = ticketStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the item root as the returned view; attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still naming that view.
    missingId: {
      id = R.id.contactUsRightIcon;
      ImageView contactUsRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactUsRightIcon == null) {
        break missingId;
      }

      id = R.id.ticketId;
      TextView ticketId = ViewBindings.findChildViewById(rootView, id);
      if (ticketId == null) {
        break missingId;
      }

      id = R.id.ticketStatus;
      TextView ticketStatus = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatus == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, with the cast root last; the cast throws
      // ClassCastException for other root types.
      return new ContactItemBinding(contactUsRightIcon, ticketId, ticketStatus,
          (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
