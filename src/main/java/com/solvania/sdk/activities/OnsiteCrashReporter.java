/*
 * Handles an uncaught exception in the onsite activity by collecting the thread name, message,
 * device details, timestamp and SDK version. It sends these as a stack trace report through
 * HttpConnectionHandler, keyed by the onsite clientId. A class name is chosen as the report type,
 * taken from the cause's top frame when that matches a fixed package prefix.
 */
package com.solvania.sdk.activities;

import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.cloud.HttpConnectionHandler;
import com.solvania.sdk.utils.Utils;

import java.util.Arrays;

public final class OnsiteCrashReporter implements Thread.UncaughtExceptionHandler
{
    public final ShuftiVerifyActivityOnsite onsite;
    public OnsiteCrashReporter(ShuftiVerifyActivityOnsite onsite){
        this.onsite = onsite;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e)
    {
        String type0 = "";
        String type1 = "";

        // Each lookup has its own try. An empty stack trace on the exception still lets the
        // cause's class be read, and a null cause keeps type0. Failures are silently ignored.
        try { type0 = e.getStackTrace()[0].getClassName(); }
        catch(Exception exc) { }

        try { type1 = e.getCause().getStackTrace()[0].getClassName(); }
        catch(Exception exc) { }

        // The cause's class is used only when its name contains com.shufti.dallefen. Otherwise the
        // exception's own top frame class is used, which is empty if both lookups failed.
        String type = !type1.isEmpty() && type1.contains("com.shufti.dallefen")
                ? type1
                : type0;

        String name = t.getName();
        // The thread's current stack at handling time, not the throwable's trace.
        String stacktrace = Arrays.toString( t.getStackTrace());
        String message = e.getMessage();
        String deviceInformation = Utils.getDeviceInformation();
        String time = Utils.getCurrentTimeStamp();
        String libVersion = Utils.getSDKVersion();

        // The three-argument getInstance is used here with empty strings for the second and third
        // values.
        HttpConnectionHandler.getInstance(
                this.onsite.clientId,
                        "",
                        ""
        ).sendStacktraceReport(
                this.onsite, name, e, message,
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
