/*
 * Holds typed references to the support ticket screen's views: the close button, the refreshable
 * discussion list and the reply row. inflate builds the tree unattached, adds it to the parent if
 * asked, and passes the root to bind. bind looks up the seven children in field order and stops at
 * the first missing one with a NullPointerException naming it, so a binding is only built when
 * every view was found.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for R.layout.activity_support_ticket: the close button, the pull-to-refresh discussion
 * list and the reply row with attachment, text input and send icon.
 */
public final class ActivitySupportTicketBinding implements ViewBinding {
  /**
   * Public and final, so holders can read the root directly as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addAttachment;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView discussion;

  @NonNull
  public final SwipeRefreshLayout refreshList;

  @NonNull
  public final ImageView sendIcon;

  /**
   * The editable field itself; sendMessageTextWrapper is the TextInputLayout around it that hosts
   * the hint and error.
   */
  @NonNull
  public final TextInputEditText sendMessageText;

  @NonNull
  public final TextInputLayout sendMessageTextWrapper;

  /**
   * The public constructor takes views that were already found and does no checks of its own,
   * unlike bind.
   */
  public ActivitySupportTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addAttachment, @NonNull ImageView closeButton,
      @NonNull RecyclerView discussion, @NonNull SwipeRefreshLayout refreshList,
      @NonNull ImageView sendIcon, @NonNull TextInputEditText sendMessageText,
      @NonNull TextInputLayout sendMessageTextWrapper) {
    this.rootView = rootView;
    this.addAttachment = addAttachment;
    this.closeButton = closeButton;
    this.discussion = discussion;
    this.refreshList = refreshList;
    this.sendIcon = sendIcon;
    this.sendMessageText = sendMessageText;
    this.sendMessageTextWrapper = sendMessageTextWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; adding happens in the next step.
    View root = inflater.inflate(R.layout.activity_support_ticket, parent, false);
    // A null parent with attachToParent true fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportTicketBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent only the first missing id is
      // reported.
      id = R.id.addAttachment;
      ImageView addAttachment = ViewBindings.findChildViewById(rootView, id);
      if (addAttachment == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // discussion sits inside refreshList; the lookup searches the whole subtree.
      id = R.id.discussion;
      RecyclerView discussion = ViewBindings.findChildViewById(rootView, id);
      if (discussion == null) {
        break missingId;
      }

      // refreshList is looked up after its child discussion, and both must be present for the
      // binding to be built.
      id = R.id.refreshList;
      SwipeRefreshLayout refreshList = ViewBindings.findChildViewById(rootView, id);
      if (refreshList == null) {
        break missingId;
      }

      id = R.id.sendIcon;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      id = R.id.sendMessageText;
      TextInputEditText sendMessageText = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageText == null) {
        break missingId;
      }

      // The wrapper is checked after the field inside it, matching the field order above.
      id = R.id.sendMessageTextWrapper;
      TextInputLayout sendMessageTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageTextWrapper == null) {
        break missingId;
      }

      // All lookups passed; the root cast assumes the layout's top view is a ConstraintLayout.
      return new ActivitySupportTicketBinding((ConstraintLayout) rootView, addAttachment,
          closeButton, discussion, refreshList, sendIcon, sendMessageText,
          sendMessageTextWrapper);
    }
    // Example: without sendIcon the message reads Missing required view with ID:
    // com.solmelia.androidApp:id/sendIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
