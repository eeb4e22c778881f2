/*
 * Only passes the context and task on to OaidHelper.getOaid, which runs the task once the OAID
 * lookup ends.
 */
package com.obvonia.sdk.code;

import android.content.Context;

public final class ContextTaskRunner {
    /**
     * Runs the task on the TaskExecutor once the OAID lookup has finished, so the payload it
     * builds carries the OAID.
     */
    public static void run(Context context, OaidHelper.OaidCallback task) {
        OaidHelper.getOaid(context, task);
    }
}
