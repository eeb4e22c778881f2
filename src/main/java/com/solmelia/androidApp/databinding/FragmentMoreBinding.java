/*
 * Binds the fragment_more layout to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up fifteen required descendants by ID and stores
 * them, with the root, in a holder whose fields are final. Callers can either inflate fresh views
 * or call bind on a tree that already exists. A missing view fails the whole bind with an
 * exception rather than leaving a null field.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;

public final class FragmentMoreBinding implements ViewBinding {
    /**
     * Root of the layout and the view returned by getRoot; bind requires it to be a FrameLayout
     * and finds every other field beneath it.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ScrollView actionItemsContainer;

    @NonNull
    public final TextView applications;

    @NonNull
    public final TextView contactUs;

    @NonNull
    public final TextView deleteAccount;

    @NonNull
    public final TextView faq;

    @NonNull
    public final TextView history;

    @NonNull
    public final TextView inviteFriends;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView logoutButton;

    @NonNull
    public final FrameLayout moreFragmentHolder;

    @NonNull
    public final TextView profile;

    @NonNull
    public final TextView rules;

    @NonNull
    public final TextView titleP1;

    @NonNull
    public final TextView titleP2;

    @NonNull
    public final Barrier topBarrier;

    /**
     * Stores the given views as they are and does no lookup or null check itself; bind is the path
     * that verifies each view exists before calling it.
     */
    public FragmentMoreBinding(@NonNull FrameLayout rootView,
            @NonNull ScrollView actionItemsContainer, @NonNull TextView applications,
            @NonNull TextView contactUs, @NonNull TextView deleteAccount, @NonNull TextView faq,
            @NonNull TextView history, @NonNull TextView inviteFriends, @NonNull ImageView logo,
            @NonNull TextView logoutButton, @NonNull FrameLayout moreFragmentHolder,
            @NonNull TextView profile, @NonNull TextView rules, @NonNull TextView titleP1,
            @NonNull TextView titleP2, @NonNull Barrier topBarrier) {
        this.rootView = rootView;
        this.actionItemsContainer = actionItemsContainer;
        this.applications = applications;
        this.contactUs = contactUs;
        this.deleteAccount = deleteAccount;
        this.faq = faq;
        this.history = history;
        this.inviteFriends = inviteFriends;
        this.logo = logo;
        this.logoutButton = logoutButton;
        this.moreFragmentHolder = moreFragmentHolder;
        this.profile = profile;
        this.rules = rules;
        this.titleP1 = titleP1;
        this.titleP2 = titleP2;
        this.topBarrier = topBarrier;
    }

    /**
     * Narrows the interface's View return type to FrameLayout so callers can use layout-specific
     * methods without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is not attached anywhere and the caller must add it to
     * a hierarchy itself.
     */
    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, because LayoutInflater returns the parent
        // instead of the layout root when it attaches. Passing parent still lets the root's XML
        // layout parameters be resolved against it.
        View root = inflater.inflate(R.layout.fragment_more, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break it still names the view that
        // was not found.
        int id;
        // Each lookup breaks out of this labeled block on null, so only a run that finds all
        // fifteen views reaches the return inside it. Checks run in field order and stop at the
        // first miss, so later IDs are never looked up.
        missingId: {
            id = R.id.actionItemsContainer;
            ScrollView actionItemsContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionItemsContainer == null) {
                break missingId;
            }

            id = R.id.applications;
            TextView applications = ViewBindings.findChildViewById(rootView, id);
            if (applications == null) {
                break missingId;
            }

            id = R.id.contactUs;
            TextView contactUs = ViewBindings.findChildViewById(rootView, id);
            if (contactUs == null) {
                break missingId;
            }

            id = R.id.deleteAccount;
            TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccount == null) {
                break missingId;
            }

            id = R.id.faq;
            TextView faq = ViewBindings.findChildViewById(rootView, id);
            if (faq == null) {
                break missingId;
            }

            id = R.id.history;
            TextView history = ViewBindings.findChildViewById(rootView, id);
            if (history == null) {
                break missingId;
            }

            id = R.id.inviteFriends;
            TextView inviteFriends = ViewBindings.findChildViewById(rootView, id);
            if (inviteFriends == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.logoutButton;
            TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
            if (logoutButton == null) {
                break missingId;
            }

            id = R.id.moreFragmentHolder;
            FrameLayout moreFragmentHolder = ViewBindings.findChildViewById(rootView, id);
            if (moreFragmentHolder == null) {
                break missingId;
            }

            id = R.id.profile;
            TextView profile = ViewBindings.findChildViewById(rootView, id);
            if (profile == null) {
                break missingId;
            }

            id = R.id.rules;
            TextView rules = ViewBindings.findChildViewById(rootView, id);
            if (rules == null) {
                break missingId;
            }

            id = R.id.titleP1;
            TextView titleP1 = ViewBindings.findChildViewById(rootView, id);
            if (titleP1 == null) {
                break missingId;
            }

            id = R.id.titleP2;
            TextView titleP2 = ViewBindings.findChildViewById(rootView, id);
            if (titleP2 == null) {
                break missingId;
            }

            id = R.id.topBarrier;
            Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
            if (topBarrier == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed to bind is not a FrameLayout,
            // even when every child was found.
            return new FragmentMoreBinding((FrameLayout) rootView, actionItemsContainer, applications,
                    contactUs, deleteAccount, faq, history, inviteFriends, logo, logoutButton,
                    moreFragmentHolder, profile, rules, titleP1, titleP2, topBarrier);
        }
        // Turns the failed ID into its full resource name. For example, if applications was
        // missing, id still equals R.id.applications and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
