/*
 * Binds the fragment_rules_readonly layout to typed fields. inflate builds the tree, and bind
 * finds a close button, the term title, a WebView and the top logo by ID, then wraps them with the
 * root. It has the same shape as FragmentRulesBinding but has a single close button where that
 * class has accept and reject buttons. The container field is the root ConstraintLayout itself,
 * not a separate child. A missing view makes bind throw with the resource name of its ID.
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

public final class FragmentRulesReadonlyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button closeButton;

    /**
     * Same object as rootView; bind fills it from the root by cast, with no ID lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView termName;

    @NonNull
    public final WebView termsWebview;

    @NonNull
    public final ImageView topLogo;

    public FragmentRulesReadonlyBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button closeButton, @NonNull ConstraintLayout container,
            @NonNull TextView termName, @NonNull WebView termsWebview, @NonNull ImageView topLogo) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.container = container;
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
    public static FragmentRulesReadonlyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRulesReadonlyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root that bind expects; when
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_rules_readonly, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRulesReadonlyBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup breaks out of this block. For example, if termName is absent, the
        // code never reaches termsWebview and id still holds R.id.termName for the message.
        missingId: {
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            ConstraintLayout container = (ConstraintLayout) rootView;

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

            return new FragmentRulesReadonlyBinding((ConstraintLayout) rootView, closeButton,
                    container, termName, termsWebview, topLogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
