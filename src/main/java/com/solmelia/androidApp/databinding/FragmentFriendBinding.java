/*
 * Holds typed references to the views of the friend screen layout, fragment_friend, whose root is
 * a ScrollView. inflate builds the layout and passes its root to bind. bind finds seven child
 * views by id, one after another, and builds the binding only when every one is present; otherwise
 * it throws, naming the first one missing. Fields are final, so the binding keeps the views found
 * at bind time.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentFriendBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it receives to ScrollView, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final FrameLayout fragmentHolder;

  @NonNull
  public final TextView inviteAFriend;

  @NonNull
  public final Guideline middleGuide;

  @NonNull
  public final TextView referralList;

  @NonNull
  public final MaterialCardView topTabContainer;

  @NonNull
  public final View topTabNavigator;

  public FragmentFriendBinding(@NonNull ScrollView rootView, @NonNull ImageView closeIcon,
      @NonNull FrameLayout fragmentHolder, @NonNull TextView inviteAFriend,
      @NonNull Guideline middleGuide, @NonNull TextView referralList,
      @NonNull MaterialCardView topTabContainer, @NonNull View topTabNavigator) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.fragmentHolder = fragmentHolder;
    this.inviteAFriend = inviteAFriend;
    this.middleGuide = middleGuide;
    this.referralList = referralList;
    this.topTabContainer = topTabContainer;
    this.topTabNavigator = topTabNavigator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and takes no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the result is the layout root that bind expects; a non-null parent still
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_friend, parent, false);
    // attachToParent true with a null parent fails here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view. With
    // closeIcon and topTabNavigator both absent, closeIcon is reported.
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.fragmentHolder;
      FrameLayout fragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHolder == null) {
        break missingId;
      }

      id = R.id.inviteAFriend;
      TextView inviteAFriend = ViewBindings.findChildViewById(rootView, id);
      if (inviteAFriend == null) {
        break missingId;
      }

      id = R.id.middleGuide;
      // Each lookup result is cast to its local type, so the view with this id must be a Guideline
      // or a ClassCastException follows.
      Guideline middleGuide = ViewBindings.findChildViewById(rootView, id);
      if (middleGuide == null) {
        break missingId;
      }

      id = R.id.referralList;
      TextView referralList = ViewBindings.findChildViewById(rootView, id);
      if (referralList == null) {
        break missingId;
      }

      id = R.id.topTabContainer;
      MaterialCardView topTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (topTabContainer == null) {
        break missingId;
      }

      id = R.id.topTabNavigator;
      View topTabNavigator = ViewBindings.findChildViewById(rootView, id);
      if (topTabNavigator == null) {
        break missingId;
      }

      return new FragmentFriendBinding((ScrollView) rootView, closeIcon, fragmentHolder,
          inviteAFriend, middleGuide, referralList, topTabContainer, topTabNavigator);
    }
    // Converts the id to a name like package:id/fragmentHolder for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
