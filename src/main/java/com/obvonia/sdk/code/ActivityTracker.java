/*
 * Tracks the app's activities through lifecycle callbacks to keep a most-recent-first stack and to
 * tell listeners when the app as a whole moves to the foreground or background. A started counter
 * rises in onActivityStarted and falls in onActivityStopped. When it drops to zero, the tracker
 * sets inBackground and sends a background event, and the next resume clears the flag and sends a
 * foreground event. A separate counter keeps configuration-change restarts from counting as
 * leaving. Callbacks arrive only after register hands the shared instance to an Application.
 */
package com.obvonia.sdk.code;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Most recently shown activity first; pushActivity keeps each activity in it at most once, and
     * onActivityDestroyed takes it out.
     */
    public final LinkedList<Activity> activityStack = new LinkedList<>();
    /**
     * Raw list whose elements dispatchStatus casts to ActivityListener, so every element added
     * here must implement that interface.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public int startedCount = 0;
    /**
     * Goes negative while activities stop for a configuration change and is paid back by their
     * restarts.
     */
    public int configChanges = 0;
    public boolean inBackground = false;

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // An empty stack means no live activity, so the first created one reports foreground; back
        // from the background, onActivityResumed reports it instead.
        if (activityStack.size() == 0 && !inBackground) {
            dispatchStatus(activity, true);
        }
        pushActivity(activity);
    }

    @Override
    final public void onActivityStarted(@NonNull Activity activity) {
        // while in background, onActivityResumed pushes the activity instead
        if (!inBackground) {
            pushActivity(activity);
        }
        // Rotation example: startedCount is 1, and a stop marked as a configuration change makes
        // configChanges -1. The restart brings configChanges back to 0 and leaves startedCount at
        // 1, so no background event is sent.
        if (configChanges < 0) {
            ++configChanges;
        } else {
            ++startedCount;
        }
    }

    @Override
    final public void onActivityResumed(@NonNull Activity activity) {
        pushActivity(activity);
        if (inBackground) {
            inBackground = false;
            dispatchStatus(activity, true);
        }
    }

    @Override
    final public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    final public void onActivityStopped(Activity activity) {
        // Only a stop that is not a configuration change can lower startedCount and trigger the
        // background event.
        if (activity.isChangingConfigurations()) {
            --configChanges;
        } else {
            --startedCount;
            if (startedCount <= 0) {
                inBackground = true;
                dispatchStatus(activity, false);
            }
        }
    }

    @Override
    final public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    final public void onActivityDestroyed(@NonNull Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Moves the activity to the head of the stack, first removing an earlier entry so it appears
     * once; if it is already first, nothing changes.
     */
    public final void pushActivity(Activity activity) {
        if (activityStack.contains(activity)) {
            if (activityStack.getFirst().equals(activity)) {
                return;
            }
            activityStack.remove(activity);
        }
        activityStack.addFirst(activity);
    }

    /**
     * Logs the change, then calls onForeground or onBackground on each listener in turn. Iterating
     * a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during dispatch do
     * not affect this pass.
     */
    public final void dispatchStatus(Activity activity, boolean isForeground) {
        DebugLog.logDebug("postStatus isForeground:" + isForeground);
        if (listeners.isEmpty()) {
            return;
        }

        for (ActivityListener listener : (CopyOnWriteArrayList<ActivityListener>) listeners) {
            if (isForeground) {
                listener.onForeground(activity);
            } else {
                listener.onBackground(activity);
            }
        }
    }

    public final void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public interface ActivityListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    /**
     * Shared tracker; it hears nothing until register passes it to an Application.
     */
    public static final ActivityTracker instance = new ActivityTracker();
}
