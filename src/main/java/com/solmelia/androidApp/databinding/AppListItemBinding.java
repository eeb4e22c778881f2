/*
 * Gives typed, direct access to the views of the app_list_item layout so callers avoid repeated id
 * lookups. Both inflate methods load that layout and hand its root to bind, which resolves sixteen
 * child views by id and passes them with the root to the constructor. After construction the
 * object only exposes its final fields and keeps no other state. A root that is not a
 * ConstraintLayout, or one that lacks any of the sixteen ids, makes bind throw instead of
 * returning a partial binding.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class AppListItemBinding implements ViewBinding {
  /**
   * Same object bind received, cast to ConstraintLayout; getRoot returns it, and it is the view
   * that gets added to a parent.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final ProgressBar appProgress;

  @NonNull
  public final TextView appProgressLeftText;

  @NonNull
  public final TextView appProgressRightText;

  @NonNull
  public final ImageView heartIcon;

  @NonNull
  public final View highlightBackground;

  @NonNull
  public final TextView pcTAG;

  /**
   * Barrier and Guideline are ConstraintLayout positioning helpers rather than drawn content, yet
   * bind requires them like any other view, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier progressBarrier;

  @NonNull
  public final MaterialCardView questCardView;

  @NonNull
  public final Button taskActionButton;

  @NonNull
  public final Barrier taskBarrier;

  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final TextView taskDuration;

  @NonNull
  public final Guideline topGuide;

  /**
   * Stores each argument as given, with no lookup or check; the NonNull annotations are not
   * enforced at runtime, so a direct caller must pass views from one inflated tree.
   */
  public AppListItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ImageView appIcon, @NonNull TextView appName, @NonNull ProgressBar appProgress,
      @NonNull TextView appProgressLeftText, @NonNull TextView appProgressRightText,
      @NonNull ImageView heartIcon, @NonNull View highlightBackground, @NonNull TextView pcTAG,
      @NonNull Barrier progressBarrier, @NonNull MaterialCardView questCardView,
      @NonNull Button taskActionButton, @NonNull Barrier taskBarrier,
      @NonNull TextView taskDescription, @NonNull TextView taskDuration,
      @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.appIcon = appIcon;
    this.appName = appName;
    this.appProgress = appProgress;
    this.appProgressLeftText = appProgressLeftText;
    this.appProgressRightText = appProgressRightText;
    this.heartIcon = heartIcon;
    this.highlightBackground = highlightBackground;
    this.pcTAG = pcTAG;
    this.progressBarrier = progressBarrier;
    this.questCardView = questCardView;
    this.taskActionButton = taskActionButton;
    this.taskBarrier = taskBarrier;
    this.taskDescription = taskDescription;
    this.taskDuration = taskDuration;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout width and height attributes have no parent to build
    // params from, and nothing is attached, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout params for the root, and the
    // next step does the attaching so that bind sees the same root either way.
    View root = inflater.inflate(R.layout.app_list_item, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first and breaks out of this block on the first null, so later ids go
    // unchecked; if heartIcon and taskDuration are both absent, the break happens with id equal to
    // R.id.heartIcon and only that name is reported.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.appProgress;
      ProgressBar appProgress = ViewBindings.findChildViewById(rootView, id);
      if (appProgress == null) {
        break missingId;
      }

      id = R.id.appProgressLeftText;
      TextView appProgressLeftText = ViewBindings.findChildViewById(rootView, id);
      if (appProgressLeftText == null) {
        break missingId;
      }

      id = R.id.appProgressRightText;
      TextView appProgressRightText = ViewBindings.findChildViewById(rootView, id);
      if (appProgressRightText == null) {
        break missingId;
      }

      id = R.id.heartIcon;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
        break missingId;
      }

      id = R.id.highlightBackground;
      View highlightBackground = ViewBindings.findChildViewById(rootView, id);
      if (highlightBackground == null) {
        break missingId;
      }

      id = R.id.pcTAG;
      TextView pcTAG = ViewBindings.findChildViewById(rootView, id);
      if (pcTAG == null) {
        break missingId;
      }

      id = R.id.progressBarrier;
      Barrier progressBarrier = ViewBindings.findChildViewById(rootView, id);
      if (progressBarrier == null) {
        break missingId;
      }

      id = R.id.questCardView;
      MaterialCardView questCardView = ViewBindings.findChildViewById(rootView, id);
      if (questCardView == null) {
        break missingId;
      }

      id = R.id.taskActionButton;
      Button taskActionButton = ViewBindings.findChildViewById(rootView, id);
      if (taskActionButton == null) {
        break missingId;
      }

      id = R.id.taskBarrier;
      Barrier taskBarrier = ViewBindings.findChildViewById(rootView, id);
      if (taskBarrier == null) {
        break missingId;
      }

      id = R.id.taskDescription;
      TextView taskDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDescription == null) {
        break missingId;
      }

      id = R.id.taskDuration;
      TextView taskDuration = ViewBindings.findChildViewById(rootView, id);
      if (taskDuration == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; the cast throws ClassCastException if
      // the root is some other type.
      return new AppListItemBinding((ConstraintLayout) rootView, actionButton, appIcon, appName,
          appProgress, appProgressLeftText, appProgressRightText, heartIcon, highlightBackground,
          pcTAG, progressBarrier, questCardView, taskActionButton, taskBarrier, taskDescription,
          taskDuration, topGuide);
    }
    // Runs only after a break; getResourceName turns the failed integer id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
