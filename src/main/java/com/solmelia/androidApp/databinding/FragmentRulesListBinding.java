/*
 * Binds the fragment_rules_list layout, whose root is a MaterialCardView, to typed fields. inflate
 * builds the tree, and bind finds the header, the RecyclerView and the separator by ID.
 * rulesContainer is the root itself rather than a looked-up child, so it and rootView hold the
 * same card. If a required child is missing, bind throws with that ID's resource name.
 */
package com.solmelia.androidApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmelia.androidApp.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentRulesListBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final TextView header;

    @NonNull
    public final MaterialCardView rulesContainer;

    @NonNull
    public final RecyclerView rulesList;

    /**
     * Typed only as View, so any view class carrying the separator ID satisfies bind.
     */
    @NonNull
    public final View separator;

    public FragmentRulesListBinding(@NonNull MaterialCardView rootView, @NonNull TextView header,
            @NonNull MaterialCardView rulesContainer, @NonNull RecyclerView rulesList,
            @NonNull View separator) {
        this.rootView = rootView;
        this.header = header;
        this.rulesContainer = rulesContainer;
        this.rulesList = rulesList;
        this.separator = separator;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRulesListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRulesListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the root card is returned, not the parent; a true
        // attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_rules_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRulesListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // Reuses the root instead of looking it up. This cast throws ClassCastException if the
            // root is not a MaterialCardView, before rulesList or separator are searched.
            MaterialCardView rulesContainer = (MaterialCardView) rootView;

            id = R.id.rulesList;
            RecyclerView rulesList = ViewBindings.findChildViewById(rootView, id);
            if (rulesList == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            return new FragmentRulesListBinding((MaterialCardView) rootView, header,
                    rulesContainer, rulesList, separator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
