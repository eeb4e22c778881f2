/*
 * Binds one history row layout, a ConstraintLayout with amount, createdAt and title text views,
 * giving callers direct field access to all three. inflate creates the row from
 * R.layout.history_item and hands the root to bind, and bind can also wrap a row that already
 * exists. bind searches for the three children in order and throws a NullPointerException naming
 * the first id it cannot find, so a binding it returns has no null child.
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

public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final TextView title;

  /**
   * Takes the views as given; only bind checks that each was found.
   */
  public HistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull TextView createdAt, @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.createdAt = createdAt;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_item, parent, false);
    // When attachToParent is true, parent must be non-null. Inflating unattached first keeps the
    // returned root the row itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // For example, with amount present but createdAt absent, id equals R.id.createdAt at the break
    // and title is never looked up.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.createdAt;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new HistoryItemBinding((ConstraintLayout) rootView, amount, createdAt, title);
    }
    // Converts the failed numeric id to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
