/*
 * Handles an uncaught exception from the verification activity by building a crash report and
 * sending it through HttpConnectionHandler with the shared config and request objects. It labels
 * the report with the class at the top of the exception's stack, or with its cause's top class
 * when that class is in the SDK package.
 */
package com.solvania.sdk.activities;

import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.cloud.HttpConnectionHandler;
import com.solvania.sdk.utils.Utils;

import java.util.Arrays;

public final class ActivityCrashReporter implements Thread.UncaughtExceptionHandler
{
    /**
     * The activity supplies the clientId for the report and is passed on as the report's context.
     */
    public final ShuftiVerifyActivity activity;
    public ActivityCrashReporter(ShuftiVerifyActivity activity){
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e)
    {
        String type0 = "";
        String type1 = "";

        // Both lookups share one try block. An empty stack trace on the exception leaves both
        // strings empty, and a null cause leaves only type0 set.
        try {
            type0 = e.getStackTrace()[0].getClassName();
            type1 = e.getCause().getStackTrace()[0].getClassName();
        }
        catch(Exception exc) { exc.printStackTrace(); }

        // For example, a cause thrown from com.solvania.sdk.cloud.Foo wins over the wrapping
        // exception's class. A cause from any other package falls back to type0.
        String type = !type1.isEmpty() && type1.contains("com.solvania.sdk")
                ? type1
                : type0;

        String name = t.getName();
        // This is the failing thread's current stack at handling time, not the throwable's own
        // trace.
        String stacktrace = Arrays.toString( t.getStackTrace());
        String message = e.getMessage();
        String deviceInformation = Utils.getDeviceInformation();
        String time = Utils.getCurrentTimeStamp();
        String libVersion = Utils.getSDKVersion();

        HttpConnectionHandler.getInstance(this.activity.clientId, "", "", false).sendStacktraceReport(
            this.activity, name, e, message,
            deviceInformation,
            time,
            libVersion,
            type,
            stacktrace,
            SingeltonInterface.data.getConfigObject(),
            SingeltonInterface.data.getRequestObject()
        );
    }
}
