/*
 * Gives typed, direct access to the views of the app_list_short_item layout. The inflate methods
 * load that layout and delegate to bind, which looks up fourteen child views by id and then builds
 * the instance from them and the root. Fields are final and set once by the constructor, so a
 * binding always reflects the tree it was built from. bind throws on the first missing id or on a
 * root that is not a ConstraintLayout.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class AppListShortItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountTitle;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  /**
   * blueBox, greenBox and rightSideContainer are bound as LinearLayout, so in the layout each must
   * be a LinearLayout or a subclass, or the assignment from findChildViewById throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout blueBox;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView difficulty;

  @NonNull
  public final LinearLayout greenBox;

  @NonNull
  public final View highlightBackground;

  @NonNull
  public final TextView platform;

  @NonNull
  public final MaterialCardView questCardView;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final LinearLayout rightSideContainer;

  @NonNull
  public final TextView subtitle;

  /**
   * Assigns the fifteen arguments to the matching fields in order, without checking them.
   */
  public AppListShortItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
      @NonNull TextView amountTitle, @NonNull ImageView appIcon, @NonNull TextView appName,
      @NonNull LinearLayout blueBox, @NonNull TextView description, @NonNull TextView difficulty,
      @NonNull LinearLayout greenBox, @NonNull View highlightBackground, @NonNull TextView platform,
      @NonNull MaterialCardView questCardView, @NonNull TextView readMore,
      @NonNull LinearLayout rightSideContainer, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountTitle = amountTitle;
    this.appIcon = appIcon;
    this.appName = appName;
    this.blueBox = blueBox;
    this.description = description;
    this.difficulty = difficulty;
    this.greenBox = greenBox;
    this.highlightBackground = highlightBackground;
    this.platform = platform;
    this.questCardView = questCardView;
    this.readMore = readMore;
    this.rightSideContainer = rightSideContainer;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppListShortItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no parent-specific layout
    // params and the caller must add getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppListShortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root rather
    // than the parent, which bind relies on for its casts and lookups.
    View root = inflater.inflate(R.layout.app_list_short_item, parent, false);
    // Attaching by hand after inflation needs a non-null parent; a null one here causes a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppListShortItemBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so its last value survives a break and identifies the
    // view that was not found.
    int id;
    // The fourteen lookups run in field order, and the first null breaks out; for example, a
    // missing readMore leaves id as R.id.readMore even when subtitle is missing as well.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amountTitle;
      TextView amountTitle = ViewBindings.findChildViewById(rootView, id);
      if (amountTitle == null) {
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

      id = R.id.blueBox;
      LinearLayout blueBox = ViewBindings.findChildViewById(rootView, id);
      if (blueBox == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.difficulty;
      TextView difficulty = ViewBindings.findChildViewById(rootView, id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.greenBox;
      LinearLayout greenBox = ViewBindings.findChildViewById(rootView, id);
      if (greenBox == null) {
        break missingId;
      }

      id = R.id.highlightBackground;
      View highlightBackground = ViewBindings.findChildViewById(rootView, id);
      if (highlightBackground == null) {
        break missingId;
      }

      id = R.id.platform;
      TextView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.questCardView;
      MaterialCardView questCardView = ViewBindings.findChildViewById(rootView, id);
      if (questCardView == null) {
        break missingId;
      }

      id = R.id.readMore;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.rightSideContainer;
      LinearLayout rightSideContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightSideContainer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to ConstraintLayout here, which
      // throws ClassCastException for any other root type.
      return new AppListShortItemBinding((ConstraintLayout) rootView, amount, amountTitle, appIcon,
          appName, blueBox, description, difficulty, greenBox, highlightBackground, platform,
          questCardView, readMore, rightSideContainer, subtitle);
    }
    // Converts the failed id to its resource name, and the next line throws it inside a
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
