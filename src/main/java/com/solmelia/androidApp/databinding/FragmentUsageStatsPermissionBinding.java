/*
 * Binds the fragment_usage_stats_permission layout to typed fields. inflate builds the tree from
 * the resource, and bind finds five required descendants by ID: a cancel button, header and
 * description TextViews, a MaterialCardView and a play button. bind then stores them with the root
 * ConstraintLayout. Fields are final and set once in the constructor. A missing view makes bind
 * throw, naming the first ID it could not find.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentUsageStatsPermissionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView header;

    /**
     * bind looks this card up from the root like the other views, so the binding places no
     * requirement on which views sit inside it.
     */
    @NonNull
    public final MaterialCardView permissionDialogContent;

    @NonNull
    public final Button playNowButton;

    public FragmentUsageStatsPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button cancelButton, @NonNull TextView description, @NonNull TextView header,
            @NonNull MaterialCardView permissionDialogContent, @NonNull Button playNowButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.description = description;
        this.header = header;
        this.permissionDialogContent = permissionDialogContent;
        this.playNowButton = playNowButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUsageStatsPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUsageStatsPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater resolve the root's layout
        // parameters while still returning the root, which bind then casts to ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_usage_stats_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUsageStatsPermissionBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup; after a break it still holds the failing ID, which the
        // code below turns into a resource name.
        int id;
        missingId: {
            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.permissionDialogContent;
            MaterialCardView permissionDialogContent = ViewBindings.findChildViewById(rootView, id);
            if (permissionDialogContent == null) {
                break missingId;
            }

            id = R.id.playNowButton;
            Button playNowButton = ViewBindings.findChildViewById(rootView, id);
            if (playNowButton == null) {
                break missingId;
            }

            // The root cast comes last, so a wrong root type surfaces only after all five children
            // were found.
            return new FragmentUsageStatsPermissionBinding((ConstraintLayout) rootView, cancelButton,
                    description, header, permissionDialogContent, playNowButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
