package tasks;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker;
import com.facebook.appevents.iap.InAppPurchaseEventManager;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.internal.SessionInfo;
import com.spin.ok.gp.code.DeferredTask;

import java.util.ArrayList;

public final class PurchaseSessionTaskRunnable implements Runnable {
    public final int taskId;

    @Override
    public final void run() {
        // Ids other than 0 and 1 all fall through to DeferredTask.
        switch (taskId) {
            case 0:
                Context context = FacebookSdk.getApplicationContext();
                InAppPurchaseEventManager eventManager = InAppPurchaseEventManager.INSTANCE;
                ArrayList<String> purchasesList =
                        InAppPurchaseEventManager.getPurchasesInapp(
                                context, InAppPurchaseActivityLifecycleTracker.h);
                // When no current in-app purchases come back, the purchase history is logged
                // instead.
                if (purchasesList.isEmpty()) {
                    purchasesList =
                            InAppPurchaseEventManager.getPurchaseHistoryInapp(
                                    context, InAppPurchaseActivityLifecycleTracker.h);
                }
                InAppPurchaseActivityLifecycleTracker._access$logPurchase(
                        InAppPurchaseActivityLifecycleTracker.INSTANCE, context, purchasesList,
                        false);
                break;
            case 1:
                // A stored session is loaded only while none is held; an existing session is never
                // replaced here.
                if (ActivityLifecycleTracker.f == null) {
                    ActivityLifecycleTracker.f = SessionInfo.Companion.getStoredSessionInfo();
                    break;
                }
                break;
            default:
                DeferredTask.execute();
                break;
        }
    }

    public PurchaseSessionTaskRunnable(int i) {
        this.taskId = i;
    }
}
