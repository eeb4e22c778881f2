/*
 * Binds the sub-filter item layout, whose root is a MaterialCardView containing one TextView. bind
 * exposes the root twice, as rootView and as subFilterCard, then looks up subFilterItem and throws
 * a NullPointerException naming it if absent. inflate builds the tree from
 * R.layout.quests_subfilter_item and delegates to bind.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class QuestsSubfilterItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  /**
   * When built through bind, this is the same object as rootView, not a separate child card.
   */
  @NonNull
  public final MaterialCardView subFilterCard;

  @NonNull
  public final TextView subFilterItem;

  public QuestsSubfilterItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView subFilterCard, @NonNull TextView subFilterItem) {
    this.rootView = rootView;
    this.subFilterCard = subFilterCard;
    this.subFilterItem = subFilterItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestsSubfilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestsSubfilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quests_subfilter_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; the card stays the returned root
      // because inflation ran unattached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestsSubfilterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The card is the root itself, so it needs no lookup or null check. The cast throws
      // ClassCastException if the root is not a MaterialCardView.
      MaterialCardView subFilterCard = (MaterialCardView) rootView;

      // This is the method's only lookup, so the id set here is the only one the error path can
      // report.
      id = R.id.subFilterItem;
      TextView subFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (subFilterItem == null) {
        break missingId;
      }

      return new QuestsSubfilterItemBinding((MaterialCardView) rootView, subFilterCard,
          subFilterItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
