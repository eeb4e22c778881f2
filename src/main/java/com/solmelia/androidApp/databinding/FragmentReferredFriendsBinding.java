/*
 * Binds the fragment_referred_friends layout to typed fields. inflate creates the view tree from
 * the layout resource and passes its root to bind, which finds eight required descendants by ID.
 * bind stores them with the root in a holder of final fields. The root must be a ConstraintLayout.
 * The fields include layout helpers, a Group and a Guideline, as well as TextViews, a
 * MaterialCardView and a RecyclerView. A missing view makes bind throw instead of returning a
 * partly filled holder.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentReferredFriendsBinding implements ViewBinding {
    /**
     * Root view returned by getRoot; bind casts the passed view to ConstraintLayout, so a
     * different root type fails there.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView earnedAmount;

    @NonNull
    public final TextView earnedAmountLabel;

    /**
     * A ConstraintLayout Group, which applies visibility changes to the views it references; it is
     * bound like any other view.
     */
    @NonNull
    public final Group group;

    /**
     * A Guideline is a positioning helper inside ConstraintLayout and draws nothing, but bind
     * still requires it to be present.
     */
    @NonNull
    public final Guideline middleGuide;

    @NonNull
    public final TextView referralCount;

    @NonNull
    public final TextView referralCountLabel;

    @NonNull
    public final MaterialCardView referralDataContainer;

    @NonNull
    public final RecyclerView referredFriendsList;

    public FragmentReferredFriendsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView earnedAmount, @NonNull TextView earnedAmountLabel, @NonNull Group group,
            @NonNull Guideline middleGuide, @NonNull TextView referralCount,
            @NonNull TextView referralCountLabel, @NonNull MaterialCardView referralDataContainer,
            @NonNull RecyclerView referredFriendsList) {
        this.rootView = rootView;
        this.earnedAmount = earnedAmount;
        this.earnedAmountLabel = earnedAmountLabel;
        this.group = group;
        this.middleGuide = middleGuide;
        this.referralCount = referralCount;
        this.referralCountLabel = referralCountLabel;
        this.referralDataContainer = referralDataContainer;
        this.referredFriendsList = referredFriendsList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReferredFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching, leaving the root unattached for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReferredFriendsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the inflater returns the layout root itself.
        // Attaching, when asked, happens through addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_referred_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReferredFriendsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the exception path can read the ID of the first
        // missing view.
        int id;
        // Lookups run in field order and the first null breaks out. For example, a layout lacking
        // middleGuide throws after group succeeded, without checking referralCount or anything
        // later.
        missingId: {
            id = R.id.earnedAmount;
            TextView earnedAmount = ViewBindings.findChildViewById(rootView, id);
            if (earnedAmount == null) {
                break missingId;
            }

            id = R.id.earnedAmountLabel;
            TextView earnedAmountLabel = ViewBindings.findChildViewById(rootView, id);
            if (earnedAmountLabel == null) {
                break missingId;
            }

            id = R.id.group;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.middleGuide;
            Guideline middleGuide = ViewBindings.findChildViewById(rootView, id);
            if (middleGuide == null) {
                break missingId;
            }

            id = R.id.referralCount;
            TextView referralCount = ViewBindings.findChildViewById(rootView, id);
            if (referralCount == null) {
                break missingId;
            }

            id = R.id.referralCountLabel;
            TextView referralCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (referralCountLabel == null) {
                break missingId;
            }

            id = R.id.referralDataContainer;
            MaterialCardView referralDataContainer = ViewBindings.findChildViewById(rootView, id);
            if (referralDataContainer == null) {
                break missingId;
            }

            id = R.id.referredFriendsList;
            RecyclerView referredFriendsList = ViewBindings.findChildViewById(rootView, id);
            if (referredFriendsList == null) {
                break missingId;
            }

            return new FragmentReferredFriendsBinding((ConstraintLayout) rootView, earnedAmount,
                    earnedAmountLabel, group, middleGuide, referralCount, referralCountLabel,
                    referralDataContainer, referredFriendsList);
        }
        // getResourceName resolves the integer ID to its full package, type and entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
