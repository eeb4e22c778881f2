/*
 * Binds the quests filter layout, a ConstraintLayout with a filterList LinearLayout, a
 * HorizontalScrollView named subFilterContainer and a second LinearLayout named subFilterList.
 * inflate builds the tree from R.layout.quests_filter and hands the root to bind. bind finds the
 * three views in that order and throws a NullPointerException naming the first missing id. The
 * returned binding keeps all three for direct access.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;

public final class QuestsFilterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout filterList;

  @NonNull
  public final HorizontalScrollView subFilterContainer;

  @NonNull
  public final LinearLayout subFilterList;

  public QuestsFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout filterList, @NonNull HorizontalScrollView subFilterContainer,
      @NonNull LinearLayout subFilterList) {
    this.rootView = rootView;
    this.filterList = filterList;
    this.subFilterContainer = subFilterContainer;
    this.subFilterList = subFilterList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and must be added to a container
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quests_filter, parent, false);
    // When attachToParent is true, parent must be non-null. Inflating unattached first keeps root
    // the layout's own top view rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestsFilterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups stop at the first miss. For example, with filterList found and subFilterContainer
    // missing, id is R.id.subFilterContainer and subFilterList is not searched.
    missingId: {
      id = R.id.filterList;
      LinearLayout filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = R.id.subFilterContainer;
      HorizontalScrollView subFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (subFilterContainer == null) {
        break missingId;
      }

      id = R.id.subFilterList;
      LinearLayout subFilterList = ViewBindings.findChildViewById(rootView, id);
      if (subFilterList == null) {
        break missingId;
      }

      // Reached only after all three lookups return views; the root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new QuestsFilterBinding((ConstraintLayout) rootView, filterList, subFilterContainer,
          subFilterList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
