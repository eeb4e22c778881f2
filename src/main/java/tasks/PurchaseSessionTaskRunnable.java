/*
 * Runs one of three jobs chosen by taskId. Task 0 gathers in-app purchases with the lifecycle
 * tracker's billing object, falls back to the purchase history when none are found, and logs them
 * through the tracker's private logPurchase with false as the last argument. Task 1 restores the
 * stored session into ActivityLifecycleTracker's currentSession only when that field is empty. Any
 * other id runs DeferredTask.execute.
 */
package tasks;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker;
import com.facebook.appevents.iap.InAppPurchaseEventManager;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.internal.SessionInfo;
import com.spin.ok.gp.code.DeferredTask;

import java.util.ArrayList;

import unnamed.LibraryMembers;

public final class PurchaseSessionTaskRunnable implements Runnable {
    public final int taskId;

    @Override
    public final void run() {
        // Members private in facebook-core (inAppBillingObj, logPurchase, currentSession) are reached
        // by reflection; a failure there is rethrown.
        try {
            runTask();
        } catch (ReflectiveOperationException e) {
            // Reflective failures, including exceptions thrown inside the invoked methods, become
            // an unchecked IllegalStateException that carries the original cause.
            throw new IllegalStateException(e);
        }
    }

    private void runTask() throws ReflectiveOperationException {
        switch (taskId) {
            case 0:
                Context context = FacebookSdk.getApplicationContext();
                InAppPurchaseEventManager eventManager = InAppPurchaseEventManager.INSTANCE;
                // The billing object is a static field, read by reflection with a null receiver.
                Object billing = LibraryMembers.field(InAppPurchaseActivityLifecycleTracker.class, "inAppBillingObj").get(null);
                ArrayList<String> purchasesList =
                        InAppPurchaseEventManager.getPurchasesInapp(
                                context, billing);
                // The purchase history is consulted only when the current purchase list is empty.
                if (purchasesList.isEmpty()) {
                    purchasesList =
                            InAppPurchaseEventManager.getPurchaseHistoryInapp(
                                    context, billing);
                }
                LibraryMembers.method(InAppPurchaseActivityLifecycleTracker.class, "logPurchase",
                        Context.class, ArrayList.class, boolean.class).invoke(
                        InAppPurchaseActivityLifecycleTracker.INSTANCE, context, purchasesList,
                        false);
                break;
            case 1:
                java.lang.reflect.Field currentSession = LibraryMembers.field(ActivityLifecycleTracker.class, "currentSession");
                // An existing session is never replaced; the stored one is loaded only into an
                // empty field.
                if (currentSession.get(null) == null) {
                    currentSession.set(null, SessionInfo.Companion.getStoredSessionInfo());
                    break;
                }
                break;
            default:
                // Every id other than 0 and 1, negatives included, lands here.
                DeferredTask.execute();
                break;
        }
    }

    public PurchaseSessionTaskRunnable(int taskId) {
        this.taskId = taskId;
    }
}
