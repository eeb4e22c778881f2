/*
 * Holds typed references to the views of the contact screen layout, so callers reach them without
 * repeated lookups. A binding comes from inflate, which builds the fragment_contact layout and
 * passes its root on, or from bind on a view tree that already exists. bind finds all eight child
 * views by id and only then constructs the object, so a binding made through bind never holds an
 * absent view.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentContactBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever root it receives to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCardView contactContainer;

  @NonNull
  public final RecyclerView contactTickets;

  @NonNull
  public final ImageView createNewTicketIcon;

  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final TextView header;

  @NonNull
  public final MaterialCardView openTicket;

  @NonNull
  public final SwipeRefreshLayout refreshList;

  @NonNull
  public final View separator;

  /**
   * Assigns the views as given, with no checks; bind is the path that confirms each one was found
   * first.
   */
  public FragmentContactBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView contactContainer, @NonNull RecyclerView contactTickets,
      @NonNull ImageView createNewTicketIcon, @NonNull TextView emptyListText,
      @NonNull TextView header, @NonNull MaterialCardView openTicket,
      @NonNull SwipeRefreshLayout refreshList, @NonNull View separator) {
    this.rootView = rootView;
    this.contactContainer = contactContainer;
    this.contactTickets = contactTickets;
    this.createNewTicketIcon = createNewTicketIcon;
    this.emptyListText = emptyListText;
    this.header = header;
    this.openTicket = openTicket;
    this.refreshList = refreshList;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is built without layout params from any parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. A non-null parent still supplies layout params for the root,
    // and attaching by hand below keeps the returned view the layout root instead of the parent.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break out of this labeled block leaves id
    // holding the first view not found, in the order checked here. If both header and separator
    // were absent, header is the one reported.
    missingId: {
      id = R.id.contactContainer;
      MaterialCardView contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.contactTickets;
      RecyclerView contactTickets = ViewBindings.findChildViewById(rootView, id);
      if (contactTickets == null) {
        break missingId;
      }

      id = R.id.createNewTicketIcon;
      ImageView createNewTicketIcon = ViewBindings.findChildViewById(rootView, id);
      if (createNewTicketIcon == null) {
        break missingId;
      }

      id = R.id.emptyListText;
      TextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.openTicket;
      MaterialCardView openTicket = ViewBindings.findChildViewById(rootView, id);
      if (openTicket == null) {
        break missingId;
      }

      id = R.id.refreshList;
      SwipeRefreshLayout refreshList = ViewBindings.findChildViewById(rootView, id);
      if (refreshList == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentContactBinding((LinearLayout) rootView, contactContainer, contactTickets,
          createNewTicketIcon, emptyListText, header, openTicket, refreshList, separator);
    }
    // Turns the numeric id into its resource name, so the message reads like
    // package:id/refreshList rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
