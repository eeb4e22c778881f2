/*
 * Wraps a layout whose root is a single TextView and exposes it through the ViewBinding contract.
 * Both inflate overloads inflate contact_spinner and end in bind, which only checks for null,
 * casts the view and stores it in root.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solmelia.androidApp.R;

public final class ContactSpinnerBinding implements ViewBinding {
  @Override
  @NonNull
  public final TextView getRoot() {
    return root;
  }

  @NonNull
  public final TextView root;

  public ContactSpinnerBinding(@NonNull TextView root) {
    this.root = root;
  }

  @NonNull
  public static ContactSpinnerBinding bind(@NonNull View rootView) {
    // Without this check a null view would pass the cast and leave root null. A non-null view that
    // is not a TextView fails the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContactSpinnerBinding((TextView) rootView);
  }

  @NonNull
  public static ContactSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
