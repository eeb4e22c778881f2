/*
 * Holds typed references to the rule row's root and its two text views, found once by id so
 * callers skip repeated lookups. inflate builds the row from the layout and hands it to bind, and
 * bind can also wrap a row that was inflated elsewhere. Every field is set in the constructor and
 * never changes.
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
 * Row binding for R.layout.rule_item with the lastUpdate and name texts.
 */
public final class RuleItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView lastUpdate;

  @NonNull
  public final TextView name;

  public RuleItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lastUpdate,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.lastUpdate = lastUpdate;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RuleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_* attributes are dropped, because inflation has
    // nothing to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the view is added only when attachToParent asks for
    // it.
    View root = inflater.inflate(R.layout.rule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RuleItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lastUpdate;
      TextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given view is not a ConstraintLayout, so bind
      // only suits views built from this layout.
      return new RuleItemBinding((ConstraintLayout) rootView, lastUpdate, name);
    }
    // id still holds the last id tried, so the message names the first missing view, in the
    // package:type/name form that getResourceName gives.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
