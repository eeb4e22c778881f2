/*
 * Binds the single filter item layout, whose root is a MaterialCardView holding one TextView,
 * filterItem. inflate builds it from R.layout.quests_filter_item, optionally attaches it, and
 * passes the root to bind. bind finds filterItem or throws a NullPointerException naming its id.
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

public final class QuestsFilterItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final TextView filterItem;

  public QuestsFilterItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView filterItem) {
    this.rootView = rootView;
    this.filterItem = filterItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestsFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestsFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quests_filter_item, parent, false);
    // Adding by hand after an unattached inflate keeps root the card itself. When attachToParent
    // is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestsFilterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // With a single lookup, the only id the error can name is R.id.filterItem.
    missingId: {
      id = R.id.filterItem;
      TextView filterItem = ViewBindings.findChildViewById(rootView, id);
      if (filterItem == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a MaterialCardView; any other root throws
      // ClassCastException.
      return new QuestsFilterItemBinding((MaterialCardView) rootView, filterItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
