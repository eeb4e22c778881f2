/*
 * Holds typed references to the views of the fragment_contact_creator layout. inflate builds the
 * layout and hands its root to bind. bind looks up ten child views by id, stops at the first one
 * absent and reports it, and otherwise builds the binding. The container field is not looked up at
 * all: bind sets it to the root itself, so container and rootView are the same LinearLayout.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentContactCreatorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final AutoCompleteTextView contactCategory;

  @NonNull
  public final TextInputLayout contactCategoryWrapper;

  @NonNull
  public final AppCompatEditText contactContent;

  @NonNull
  public final TextInputLayout contactContentWrapper;

  /**
   * Same object as rootView whenever the binding comes from bind, which fills it from the root
   * cast rather than from a lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView header;

  @NonNull
  public final MaterialCardView historyContainer;

  @NonNull
  public final Button sendTicket;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView statusText;

  /**
   * Assigns the views without checks; the tie between container and rootView exists only when bind
   * is the caller.
   */
  public FragmentContactCreatorBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier bottomBarrier, @NonNull AutoCompleteTextView contactCategory,
      @NonNull TextInputLayout contactCategoryWrapper, @NonNull AppCompatEditText contactContent,
      @NonNull TextInputLayout contactContentWrapper, @NonNull LinearLayout container,
      @NonNull TextView header, @NonNull MaterialCardView historyContainer,
      @NonNull Button sendTicket, @NonNull View separator, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.bottomBarrier = bottomBarrier;
    this.contactCategory = contactCategory;
    this.contactCategoryWrapper = contactCategoryWrapper;
    this.contactContent = contactContent;
    this.contactContentWrapper = contactContentWrapper;
    this.container = container;
    this.header = header;
    this.historyContainer = historyContainer;
    this.sendTicket = sendTicket;
    this.separator = separator;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so bind receives the layout root rather than the parent. A non-null
    // parent still lends its layout params to the root.
    View root = inflater.inflate(R.layout.fragment_contact_creator, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactCreatorBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break out of this labeled block leaves it naming the
    // first absent view in check order. With bottomBarrier and statusText both missing,
    // bottomBarrier is reported.
    missingId: {
      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.contactCategory;
      AutoCompleteTextView contactCategory = ViewBindings.findChildViewById(rootView, id);
      if (contactCategory == null) {
        break missingId;
      }

      id = R.id.contactCategoryWrapper;
      TextInputLayout contactCategoryWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contactCategoryWrapper == null) {
        break missingId;
      }

      id = R.id.contactContent;
      AppCompatEditText contactContent = ViewBindings.findChildViewById(rootView, id);
      if (contactContent == null) {
        break missingId;
      }

      id = R.id.contactContentWrapper;
      TextInputLayout contactContentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contactContentWrapper == null) {
        break missingId;
      }

      // Reached only after the first five lookups succeed. The cast throws ClassCastException if
      // the root is not a LinearLayout, and it needs no null check because the root is the view
      // being bound.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.historyContainer;
      MaterialCardView historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.sendTicket;
      Button sendTicket = ViewBindings.findChildViewById(rootView, id);
      if (sendTicket == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast again for rootView, so both fields hold the same reference.
      return new FragmentContactCreatorBinding((LinearLayout) rootView, bottomBarrier,
          contactCategory, contactCategoryWrapper, contactContent, contactContentWrapper, container,
          header, historyContainer, sendTicket, separator, statusText);
    }
    // Converts the id to its resource name, such as package:id/statusText, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
