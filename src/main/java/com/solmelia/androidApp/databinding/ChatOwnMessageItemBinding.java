/*
 * Binds the chat_own_message_item layout to typed fields. inflate loads the layout and passes its
 * root to bind, which finds the card, the message text, the createdAt text and the file image by
 * id. bind then reuses the root as the message container and builds the binding. Any missing id,
 * or a root that is not a ConstraintLayout, makes bind throw.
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
import com.google.android.material.card.MaterialCardView;

public final class ChatOwnMessageItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView chatCard;

  @NonNull
  public final TextView chatMessage;

  /**
   * Refers to the same object as rootView, so both fields address the one root layout.
   */
  @NonNull
  public final ConstraintLayout chatMessageContainer;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final ImageView fileImage;

  public ChatOwnMessageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView chatCard, @NonNull TextView chatMessage,
      @NonNull ConstraintLayout chatMessageContainer, @NonNull TextView createdAt,
      @NonNull ImageView fileImage) {
    this.rootView = rootView;
    this.chatCard = chatCard;
    this.chatMessage = chatMessage;
    this.chatMessageContainer = chatMessageContainer;
    this.createdAt = createdAt;
    this.fileImage = fileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatOwnMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatOwnMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item's own root; parent, if any, only
    // shapes layout params, and attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_own_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatOwnMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order chatCard, chatMessage, createdAt, fileImage, and the first null
    // breaks out with id naming that view.
    missingId: {
      id = R.id.chatCard;
      MaterialCardView chatCard = ViewBindings.findChildViewById(rootView, id);
      if (chatCard == null) {
        break missingId;
      }

      id = R.id.chatMessage;
      TextView chatMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage == null) {
        break missingId;
      }

      // The root layout itself serves as the message container.
      ConstraintLayout chatMessageContainer = (ConstraintLayout) rootView;

      // By here the root has already been cast, so a root of another type throws
      // ClassCastException before createdAt is looked up.
      id = R.id.createdAt;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.fileImage;
      ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }

      return new ChatOwnMessageItemBinding((ConstraintLayout) rootView, chatCard, chatMessage,
          chatMessageContainer, createdAt, fileImage);
    }
    // Only reached after a break; the message names the resource of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
