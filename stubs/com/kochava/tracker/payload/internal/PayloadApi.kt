// Stand-in for the Kochava tracker's payload interface (com.kochava.tracker is not served).
package com.kochava.tracker.payload.internal

import android.content.Context

interface PayloadApi {
    fun fill(context: Context, dataPoints: Any?)
}
