/*
 * Holds typed references to the views of the invite-friend layout, fragment_invite_friend, rooted
 * in a LinearLayout. inflate builds the layout and hands the root to bind. bind looks up twelve
 * child views by id in a fixed order, then either constructs the binding or throws, naming the
 * first absent one. The constructor stores whatever it is given, so only bindings made through
 * bind carry the guarantee that every view was found.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentInviteFriendBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it receives to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView codeDescription;

  @NonNull
  public final TextView codeHeader;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextInputEditText insertCodeEditText;

  @NonNull
  public final TextInputLayout insertCodeEditTextWrapper;

  @NonNull
  public final TextView insertCodeHeader;

  @NonNull
  public final Button sendCodeButton;

  @NonNull
  public final View separator;

  @NonNull
  public final MaterialCardView shareCodeCard;

  /**
   * Declared as a LinearLayout, so the view with this id must be one; otherwise the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout shareIcon;

  @NonNull
  public final TextView successStatusText;

  /**
   * Stores each argument in the field of the same name without checking it.
   */
  public FragmentInviteFriendBinding(@NonNull LinearLayout rootView,
      @NonNull TextView codeDescription, @NonNull TextView codeHeader, @NonNull TextView codeText,
      @NonNull TextView header, @NonNull TextInputEditText insertCodeEditText,
      @NonNull TextInputLayout insertCodeEditTextWrapper, @NonNull TextView insertCodeHeader,
      @NonNull Button sendCodeButton, @NonNull View separator,
      @NonNull MaterialCardView shareCodeCard, @NonNull LinearLayout shareIcon,
      @NonNull TextView successStatusText) {
    this.rootView = rootView;
    this.codeDescription = codeDescription;
    this.codeHeader = codeHeader;
    this.codeText = codeText;
    this.header = header;
    this.insertCodeEditText = insertCodeEditText;
    this.insertCodeEditTextWrapper = insertCodeEditTextWrapper;
    this.insertCodeHeader = insertCodeHeader;
    this.sendCodeButton = sendCodeButton;
    this.separator = separator;
    this.shareCodeCard = shareCodeCard;
    this.shareIcon = shareIcon;
    this.successStatusText = successStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that bind gets the layout root; a non-null parent still supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.fragment_invite_friend, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFriendBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it on the first missing view in this
    // order. With codeText and successStatusText both absent, codeText is reported.
    missingId: {
      id = R.id.codeDescription;
      TextView codeDescription = ViewBindings.findChildViewById(rootView, id);
      if (codeDescription == null) {
        break missingId;
      }

      id = R.id.codeHeader;
      TextView codeHeader = ViewBindings.findChildViewById(rootView, id);
      if (codeHeader == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.insertCodeEditText;
      // The result is cast to the declared type, so a view with this id but of another type throws
      // ClassCastException rather than taking the break path.
      TextInputEditText insertCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (insertCodeEditText == null) {
        break missingId;
      }

      id = R.id.insertCodeEditTextWrapper;
      TextInputLayout insertCodeEditTextWrapper = ViewBindings.findChildViewById(rootView, id);
      if (insertCodeEditTextWrapper == null) {
        break missingId;
      }

      id = R.id.insertCodeHeader;
      TextView insertCodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (insertCodeHeader == null) {
        break missingId;
      }

      id = R.id.sendCodeButton;
      Button sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.shareCodeCard;
      MaterialCardView shareCodeCard = ViewBindings.findChildViewById(rootView, id);
      if (shareCodeCard == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      LinearLayout shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.successStatusText;
      TextView successStatusText = ViewBindings.findChildViewById(rootView, id);
      if (successStatusText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new FragmentInviteFriendBinding((LinearLayout) rootView, codeDescription, codeHeader,
          codeText, header, insertCodeEditText, insertCodeEditTextWrapper, insertCodeHeader,
          sendCodeButton, separator, shareCodeCard, shareIcon, successStatusText);
    }
    // A resource name such as package:id/sendCodeButton lets the message name the view; it is
    // thrown as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
