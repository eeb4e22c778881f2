/*
 * Binds the app list screen layout, rooted in a ConstraintLayout, to typed fields: a RecyclerView
 * list, a filter view, a swipe-to-refresh wrapper and an empty-state group with its image and
 * texts. bind looks up each child by id and throws NullPointerException naming the first absent
 * one, so a returned instance has all seven looked-up views. The inflate overloads inflate
 * fragment_app_list and pass the result to bind.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.solmelia.androidApp.applist.FilterItemView;

public final class FragmentAppListBinding implements ViewBinding {
  @Override
  @NonNull
  public final ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public final RecyclerView appList;

  /**
   * This is the same object as root. bind assigns it by casting rather than by looking it up.
   */
  @NonNull
  public final ConstraintLayout appListContent;

  @NonNull
  public final FilterItemView filters;

  /**
   * A ConstraintLayout Group, which lets the empty-state views be shown or hidden together through
   * this one reference.
   */
  @NonNull
  public final Group noAppsGroup;

  @NonNull
  public final ImageView noAppsImage;

  @NonNull
  public final TextView noAppsMessage;

  @NonNull
  public final TextView noAppsTitle;

  @NonNull
  public final SwipeRefreshLayout refreshList;

  @NonNull
  public final ConstraintLayout root;

  public FragmentAppListBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView appList,
      @NonNull ConstraintLayout appListContent, @NonNull FilterItemView filters,
      @NonNull Group noAppsGroup, @NonNull ImageView noAppsImage, @NonNull TextView noAppsMessage,
      @NonNull TextView noAppsTitle, @NonNull SwipeRefreshLayout refreshList) {
    this.root = root;
    this.appList = appList;
    this.appListContent = appListContent;
    this.filters = filters;
    this.noAppsGroup = noAppsGroup;
    this.noAppsImage = noAppsImage;
    this.noAppsMessage = noAppsMessage;
    this.noAppsTitle = noAppsTitle;
    this.refreshList = refreshList;
  }

  @NonNull
  public static FragmentAppListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so the shared error path at the end can name the
      // failing view.
      id = R.id.appList;
      RecyclerView appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      // The root is cast rather than found, since a child lookup never returns the root itself.
      // This step sits between the appList and filters lookups and cannot trigger the error path.
      ConstraintLayout appListContent = (ConstraintLayout) rootView;

      id = R.id.filters;
      // The lookup is generic, so a view with this id that is not a FilterItemView fails the
      // implicit cast with ClassCastException.
      FilterItemView filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.noAppsGroup;
      Group noAppsGroup = ViewBindings.findChildViewById(rootView, id);
      if (noAppsGroup == null) {
        break missingId;
      }

      id = R.id.noAppsImage;
      ImageView noAppsImage = ViewBindings.findChildViewById(rootView, id);
      if (noAppsImage == null) {
        break missingId;
      }

      id = R.id.noAppsMessage;
      TextView noAppsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noAppsMessage == null) {
        break missingId;
      }

      id = R.id.noAppsTitle;
      TextView noAppsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noAppsTitle == null) {
        break missingId;
      }

      id = R.id.refreshList;
      SwipeRefreshLayout refreshList = ViewBindings.findChildViewById(rootView, id);
      if (refreshList == null) {
        break missingId;
      }

      return new FragmentAppListBinding((ConstraintLayout) rootView, appList, appListContent,
          filters, noAppsGroup, noAppsImage, noAppsMessage, noAppsTitle, refreshList);
    }
    // For example, a layout missing refreshList, the last lookup, reaches here with id still
    // R.id.refreshList and reports com.solmelia.androidApp:id/refreshList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentAppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
