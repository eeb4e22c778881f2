/*
 * Runs one of three Facebook app-event jobs chosen by taskId. Task 0 logs in-app purchases through
 * a private method. Task 1 loads ML models from a SharedPreferences cache, or fetches, caches and
 * registers fresh ones, then enables MTML. Task 2 initializes suggested events once, using the
 * manager's enabled flag. Other ids do nothing. Each job is skipped while CrashShieldHandler marks
 * its class as crashing, and that handler receives the job's throwables (task 1 sends it only
 * non-Exception throwables).
 */
package tasks;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.facebook.appevents.iap.InAppPurchaseAutoLogger;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LibraryMembers;

import org.json.JSONObject;

public final class ModelSuggestionTaskRunnable implements Runnable {
    public final int taskId;

    @Override
    public final void run() {
        // cacheValid starts at 1 and is cleared by any reason to refetch; modelsEmpty marks an
        // absent stored model string.
        int cacheValid = 1;
        int modelsEmpty = 0;
        switch (taskId) {
            case 0:
                InAppPurchaseAutoLogger inAppPurchaseAutoLogger = InAppPurchaseAutoLogger.INSTANCE;
                if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseAutoLogger.class)) {
                    try {
                        // logPurchase is private in facebook-core.
                        LibraryMembers.method(InAppPurchaseAutoLogger.class, "logPurchase").invoke(InAppPurchaseAutoLogger.INSTANCE);
                    } catch (Throwable error) {
                        CrashShieldHandler.handleThrowable(error, InAppPurchaseAutoLogger.class);
                    }
                }
                break;
            case 1:
                ModelManager modelManager = ModelManager.INSTANCE;
                if (!CrashShieldHandler.isObjectCrashing(ModelManager.class)) {
                    JSONObject models;
                    try {
                        Context applicationContext = FacebookSdk.getApplicationContext();
                        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(
                                "com.facebook.internal.MODEL_STORE", 0);
                        String storedModels = sharedPreferences.getString("models", null);
                        // A null or empty string becomes an empty JSONObject, whose length 0 then
                        // forces a fetch below.
                        if (storedModels == null || storedModels.length() == 0) {
                            modelsEmpty = 1;
                        }
                        if (modelsEmpty != 0) {
                            models = new JSONObject();
                        } else {
                            models = new JSONObject(storedModels);
                        }
                        // A timestamp of 0 means no request was ever recorded, which also forces a
                        // fetch.
                        long requestTimestamp = sharedPreferences.getLong("model_request_timestamp", 0);
                        FeatureManager featureManager = FeatureManager.INSTANCE;
                        // stored models are reused only while requests are enabled and they are younger than three days
                        if (FeatureManager.isEnabled(
                                FeatureManager.Feature.ModelRequest) && models.length() != 0) {
                            modelManager = ModelManager.INSTANCE;
                            if (!CrashShieldHandler.isObjectCrashing(modelManager) && requestTimestamp != 0) {
                                try {
                                    // 259200000 ms is three days: models stored at time t are
                                    // reused at t plus two days, but from t plus exactly three
                                    // days onward (>=) they are refetched.
                                    if (System.currentTimeMillis() - requestTimestamp >= 259200000) {
                                        cacheValid = 0;
                                    }
                                } catch (Throwable error) {
                                    // A failure while checking the age is reported, and the cache
                                    // is treated as stale.
                                    CrashShieldHandler.handleThrowable(
                                            error, modelManager);
                                    cacheValid = 0;
                                }
                            } else {
                                cacheValid = 0;
                            }
                        } else {
                            cacheValid = 0;
                        }
                        if (cacheValid == 0) {
                            modelManager = ModelManager.INSTANCE;
                            // fetchModels, addModels and enableMTML are private in facebook-core.
                            models = (JSONObject) LibraryMembers.method(ModelManager.class, "fetchModels").invoke(modelManager);
                            // A null fetch result ends the task, leaving the stored models and
                            // timestamp untouched and registering nothing.
                            if (models == null) {
                                return;
                            }
                            // The fresh models and the current time are stored, so runs within the
                            // next three days reuse them; apply writes asynchronously.
                            sharedPreferences.edit()
                                    .putString("models", models.toString())
                                    .putLong("model_request_timestamp",
                                            System.currentTimeMillis()).apply();
                        }
                        // Cached and freshly fetched models both reach this point; they are added
                        // before MTML is enabled.
                        modelManager = ModelManager.INSTANCE;
                        LibraryMembers.method(ModelManager.class, "addModels", JSONObject.class).invoke(modelManager, models);
                        LibraryMembers.method(ModelManager.class, "enableMTML").invoke(modelManager);
                    } catch (Exception error) {
                        // models that cannot be read or loaded are skipped
                    } catch (Throwable error) {
                        // Only Errors and other non-Exception throwables reach this point, because
                        // the previous catch takes every Exception, including parse failures and
                        // exceptions wrapped by the reflective calls.
                        CrashShieldHandler.handleThrowable(error, ModelManager.class);
                    }
                }
                break;
            case 2:
                SuggestedEventsManager suggestedEventsManager = SuggestedEventsManager.INSTANCE;
                if (!CrashShieldHandler.isObjectCrashing(SuggestedEventsManager.class)) {
                    try {
                        // The static enabled flag is read by reflection with a null receiver.
                        AtomicBoolean atomicBoolean = (AtomicBoolean) LibraryMembers.field(SuggestedEventsManager.class, "enabled").get(null);
                        if (!atomicBoolean.get()) {
                            // The flag is set before initialize, so later runs of this task skip
                            // initialization.
                            atomicBoolean.set(true);
                            LibraryMembers.method(SuggestedEventsManager.class, "initialize").invoke(SuggestedEventsManager.INSTANCE);
                        }
                    } catch (Throwable error) {
                        CrashShieldHandler.handleThrowable(error,
                                SuggestedEventsManager.class);
                    }
                }
                break;
            default:
                // The alarm receiver's onReceive job, which does nothing.
                break;
        }
    }

    public ModelSuggestionTaskRunnable(int taskId) {
        this.taskId = taskId;
    }
}
