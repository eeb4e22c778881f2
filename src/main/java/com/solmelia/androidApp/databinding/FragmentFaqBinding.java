/*
 * Holds typed references to the views of the FAQ layout, fragment_faq, whose root is a
 * ConstraintLayout. inflate builds the layout and passes its root to bind. bind finds six child
 * views by id in a fixed order, then either constructs the binding or throws, naming the first
 * view that is missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentFaqBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the received root to ConstraintLayout, which fails with
   * ClassCastException for any other root type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView contactContainer;

  @NonNull
  public final ImageView createNewTicketIcon;

  @NonNull
  public final RecyclerView faqItemList;

  @NonNull
  public final MaterialCardView goToSupport;

  @NonNull
  public final TextView header;

  @NonNull
  public final View separator;

  public FragmentFaqBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView contactContainer, @NonNull ImageView createNewTicketIcon,
      @NonNull RecyclerView faqItemList, @NonNull MaterialCardView goToSupport,
      @NonNull TextView header, @NonNull View separator) {
    this.rootView = rootView;
    this.contactContainer = contactContainer;
    this.createNewTicketIcon = createNewTicketIcon;
    this.faqItemList = faqItemList;
    this.goToSupport = goToSupport;
    this.header = header;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind gets the layout root; a given parent only supplies
    // layout params at this step.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    // Needs a non-null parent when true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves it on the first absent view. If
    // goToSupport and header were both gone, goToSupport is reported.
    missingId: {
      id = R.id.contactContainer;
      MaterialCardView contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.createNewTicketIcon;
      ImageView createNewTicketIcon = ViewBindings.findChildViewById(rootView, id);
      if (createNewTicketIcon == null) {
        break missingId;
      }

      id = R.id.faqItemList;
      RecyclerView faqItemList = ViewBindings.findChildViewById(rootView, id);
      if (faqItemList == null) {
        break missingId;
      }

      id = R.id.goToSupport;
      MaterialCardView goToSupport = ViewBindings.findChildViewById(rootView, id);
      if (goToSupport == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new FragmentFaqBinding((ConstraintLayout) rootView, contactContainer,
          createNewTicketIcon, faqItemList, goToSupport, header, separator);
    }
    // A resource name such as package:id/faqItemList gives the message a readable view name
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
