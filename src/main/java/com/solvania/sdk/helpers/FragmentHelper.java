/*
 * Static helpers that stack flow screens in a container and take them off by tag; both commit
 * immediately and allow state loss, and the tag given to addFragment is the one removeFragment
 * looks up later.
 */
package com.solvania.sdk.helpers;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Adds the flow's screens on top of each other in the activity's container and takes them off
 * again by tag.
 */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    /**
     * Adds fragment into containerId under tag. State loss is allowed: the flow can add a screen
     * from a network callback after the activity saved its state.
     */
    public static void addFragment(AppCompatActivity activity, Fragment fragment, int containerId, String tag) {
        // A null or finishing activity gets no transaction, so nothing is added while the screen
        // is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    /** Removes the fragment added under tag, if there is one. */
    public static void removeFragment(AppCompatActivity activity, String tag) {
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        // An unknown tag is a no-op.
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
