/*
 * Binds one FAQ entry layout with a ConstraintLayout root to its header text, description text and
 * expand icon. bind finds the three children by id and stops at the first absent one, throwing a
 * NullPointerException that names it. The inflate overloads inflate faq_item and route through
 * bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;

public final class FaqItemBinding implements ViewBinding {
  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView expandHeader;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Parameter order differs from field order: icon, description, header, then root. bind passes
   * its arguments in this order.
   */
  public FaqItemBinding(@NonNull ImageView expandIcon, @NonNull TextView description,
      @NonNull TextView expandHeader, @NonNull ConstraintLayout root) {
    this.root = root;
    this.description = description;
    this.expandHeader = expandHeader;
    this.expandIcon = expandIcon;
  }

  @NonNull
  public static FaqItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go description, expandHeader, then expandIcon. If both header and icon are missing,
    // only expandHeader is reported, since id is overwritten only by lookups that actually run.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expandHeader;
      TextView expandHeader = ViewBindings.findChildViewById(rootView, id);
      if (expandHeader == null) {
        break missingId;
      }

      id = R.id.expandIcon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      return new FaqItemBinding(expandIcon, description, expandHeader, (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FaqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params to the inflated root. Attaching happens on the next line
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.faq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
