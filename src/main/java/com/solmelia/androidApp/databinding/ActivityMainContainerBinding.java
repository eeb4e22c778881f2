/*
 * Gives MainContainerActivity typed access to its bottom navigation and fragment holder. inflate
 * builds the layout unattached, adds it to the parent if asked, and passes the root to bind. bind
 * finds both children by id and throws NullPointerException naming the first absent one, so a
 * returned binding always has every field set. Unlike the login binding, its constructor and
 * rootView are public.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for R.layout.activity_main_container: the bottom navigation and the fragment holder
 * above it.
 */
public final class ActivityMainContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final FrameLayout containerFragmentHolder;

  public ActivityMainContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull FrameLayout containerFragmentHolder) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.containerFragmentHolder = containerFragmentHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_main_container, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // bottomNav is checked first, so if both views are absent the message names bottomNav.
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.containerFragmentHolder;
      FrameLayout containerFragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (containerFragmentHolder == null) {
        break missingId;
      }

      // The root is cast unchecked, so a layout whose top view is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityMainContainerBinding((ConstraintLayout) rootView, bottomNav,
          containerFragmentHolder);
    }
    // Example: a layout without containerFragmentHolder ends with Missing required view with ID:
    // com.solmelia.androidApp:id/containerFragmentHolder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
