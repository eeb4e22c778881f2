/*
 * Wraps the ticket-details header row: its root plus the ticket id and status texts, located once
 * by id. inflate always inflates without attaching, adds the view itself when asked, and then lets
 * bind check that both texts exist. bind on its own serves rows that were already inflated, and a
 * binding holds fixed references and no other state.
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
 * Header row binding for R.layout.support_ticket_details_item with the ticketID and ticketStatus
 * texts.
 */
public final class SupportTicketDetailsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView ticketID;

  @NonNull
  public final TextView ticketStatus;

  public SupportTicketDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ticketID, @NonNull TextView ticketStatus) {
    this.rootView = rootView;
    this.ticketID = ticketID;
    this.ticketStatus = ticketStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportTicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the row's own layout_width and layout_height are not kept; use the
    // three-argument form when a parent is at hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportTicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the view is added only when attachToParent asks for
    // it.
    View root = inflater.inflate(R.layout.support_ticket_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportTicketDetailsItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Ids are checked in layout order, so if both texts are missing only ticketID is reported.
      id = R.id.ticketID;
      TextView ticketID = ViewBindings.findChildViewById(rootView, id);
      if (ticketID == null) {
        break missingId;
      }

      id = R.id.ticketStatus;
      TextView ticketStatus = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatus == null) {
        break missingId;
      }

      return new SupportTicketDetailsItemBinding((ConstraintLayout) rootView,
          ticketID, ticketStatus);
    }
    // Reached only through a break, when a required child was not found; an exception is thrown
    // rather than a binding with null views returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
