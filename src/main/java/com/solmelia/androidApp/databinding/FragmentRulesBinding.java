/*
 * Binds the fragment_rules layout to typed fields. inflate builds the tree, and bind looks up the
 * accept and reject buttons, the term title, the WebView and the top logo by ID, then wraps them
 * with the root. Unlike the other fields, container is not looked up but taken from the root
 * itself, so container and rootView are the same ConstraintLayout. Any missing view makes bind
 * throw with the missing ID's resource name.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;

public final class FragmentRulesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button acceptButton;

    /**
     * Same object as rootView, set by bind from a cast of the root rather than by an ID lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Button rejectButton;

    @NonNull
    public final TextView termName;

    @NonNull
    public final WebView termsWebview;

    @NonNull
    public final ImageView topLogo;

    public FragmentRulesBinding(@NonNull ConstraintLayout rootView, @NonNull Button acceptButton,
            @NonNull ConstraintLayout container, @NonNull Button rejectButton,
            @NonNull TextView termName, @NonNull WebView termsWebview, @NonNull ImageView topLogo) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.container = container;
        this.rejectButton = rejectButton;
        this.termName = termName;
        this.termsWebview = termsWebview;
        this.topLogo = topLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRulesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRulesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the call returns the layout root. It is then added manually only
        // when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_rules, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRulesBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the message after the block names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.acceptButton;
            Button acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            // Reuses the root directly, with no lookup or null check. This cast throws
            // ClassCastException before any later lookup if the root is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.rejectButton;
            Button rejectButton = ViewBindings.findChildViewById(rootView, id);
            if (rejectButton == null) {
                break missingId;
            }

            id = R.id.termName;
            TextView termName = ViewBindings.findChildViewById(rootView, id);
            if (termName == null) {
                break missingId;
            }

            id = R.id.termsWebview;
            WebView termsWebview = ViewBindings.findChildViewById(rootView, id);
            if (termsWebview == null) {
                break missingId;
            }

            id = R.id.topLogo;
            ImageView topLogo = ViewBindings.findChildViewById(rootView, id);
            if (topLogo == null) {
                break missingId;
            }

            return new FragmentRulesBinding((ConstraintLayout) rootView, acceptButton, container,
                    rejectButton, termName, termsWebview, topLogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
