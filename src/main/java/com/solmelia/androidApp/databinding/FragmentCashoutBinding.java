/*
 * Binds the cashout card layout, rooted in a MaterialCardView, to typed final fields for its
 * amount input, button, texts, layout helpers and a nested error screen. bind walks the children
 * by id and wraps the errorScreen child in its own CashoutErrorScreenBinding. It throws
 * NullPointerException naming the first absent view. The inflate overloads inflate
 * fragment_cashout and pass the result to bind.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCashoutBinding implements ViewBinding {
  @Override
  @NonNull
  public final MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final TextView description;

  /**
   * Holds a nested binding built from the errorScreen child instead of the view itself.
   */
  @NonNull
  public final CashoutErrorScreenBinding errorScreen;

  @NonNull
  public final TextView header;

  /**
   * Barrier is a ConstraintLayout helper that positions itself relative to a set of referenced
   * views. It is bound here like any other child.
   */
  @NonNull
  public final Barrier headerBarrier;

  /**
   * This is the same object as root. bind fills it by casting rootView.
   */
  @NonNull
  public final MaterialCardView historyContainer;

  @NonNull
  public final TextInputEditText insertAmount;

  /**
   * This is the TextInputLayout around insertAmount, which carries hint and error display for that
   * field.
   */
  @NonNull
  public final TextInputLayout insertAmountWrapper;

  @NonNull
  public final TextView paypalMail;

  /**
   * Typed as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ConstraintLayout stateContent;

  @NonNull
  public final TextView successStatusText;

  @NonNull
  public final TextView withdrawNotice;

  public FragmentCashoutBinding(@NonNull MaterialCardView root, @NonNull Button actionButton,
      @NonNull ImageView coinIcon, @NonNull TextView description,
      @NonNull CashoutErrorScreenBinding errorScreen, @NonNull TextView header,
      @NonNull Barrier headerBarrier, @NonNull MaterialCardView historyContainer,
      @NonNull TextInputEditText insertAmount, @NonNull TextInputLayout insertAmountWrapper,
      @NonNull TextView paypalMail, @NonNull View separator,
      @NonNull ConstraintLayout stateContent, @NonNull TextView successStatusText,
      @NonNull TextView withdrawNotice) {
    this.root = root;
    this.actionButton = actionButton;
    this.coinIcon = coinIcon;
    this.description = description;
    this.errorScreen = errorScreen;
    this.header = header;
    this.headerBarrier = headerBarrier;
    this.historyContainer = historyContainer;
    this.insertAmount = insertAmount;
    this.insertAmountWrapper = insertAmountWrapper;
    this.paypalMail = paypalMail;
    this.separator = separator;
    this.stateContent = stateContent;
    this.successStatusText = successStatusText;
    this.withdrawNotice = withdrawNotice;
  }

  @NonNull
  public static FragmentCashoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it naming the missing view. Lookups run in
    // alphabetical order of id name, which fixes which view is reported when several are absent.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.coinIcon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.errorScreen;
      // The child is found as a plain View first so the null check can route to the error path
      // before the nested bind. An absent child is reported as errorScreen here.
      View errorScreen = ViewBindings.findChildViewById(rootView, id);
      if (errorScreen == null) {
        break missingId;
      }
      // Anything the nested bind throws propagates unchanged and skips the message built at the
      // end of this method.
      CashoutErrorScreenBinding binding_errorScreen = CashoutErrorScreenBinding.bind(errorScreen);

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerBarrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      // The root is cast, not looked up, because a child lookup never returns the root. A root
      // that is not a MaterialCardView throws ClassCastException.
      MaterialCardView historyContainer = (MaterialCardView) rootView;

      id = R.id.insertAmount;
      TextInputEditText insertAmount = ViewBindings.findChildViewById(rootView, id);
      if (insertAmount == null) {
        break missingId;
      }

      id = R.id.insertAmountWrapper;
      TextInputLayout insertAmountWrapper = ViewBindings.findChildViewById(rootView, id);
      if (insertAmountWrapper == null) {
        break missingId;
      }

      id = R.id.paypalMail;
      TextView paypalMail = ViewBindings.findChildViewById(rootView, id);
      if (paypalMail == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.stateContent;
      ConstraintLayout stateContent = ViewBindings.findChildViewById(rootView, id);
      if (stateContent == null) {
        break missingId;
      }

      id = R.id.successStatusText;
      TextView successStatusText = ViewBindings.findChildViewById(rootView, id);
      if (successStatusText == null) {
        break missingId;
      }

      id = R.id.withdrawNotice;
      TextView withdrawNotice = ViewBindings.findChildViewById(rootView, id);
      if (withdrawNotice == null) {
        break missingId;
      }

      // root and historyContainer receive the same object.
      return new FragmentCashoutBinding((MaterialCardView) rootView, actionButton, coinIcon,
          description, binding_errorScreen, header, headerBarrier, historyContainer, insertAmount,
          insertAmountWrapper, paypalMail, separator, stateContent, successStatusText,
          withdrawNotice);
    }
    // For example, if withdrawNotice is absent, id still equals R.id.withdrawNotice and the
    // message ends in com.solmelia.androidApp:id/withdrawNotice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentCashoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater generate layout params for the card root, while
    // attachToRoot false keeps it detached until addView. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cashout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
