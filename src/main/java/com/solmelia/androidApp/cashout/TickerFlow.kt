/*
 * A cold flow, so each collector gets its own timer. The period is counted only after emit
 * returns, so a slow collector lengthens the gap between ticks.
 */
package com.solmelia.androidApp.cashout

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration

/**
 * Emits Unit after initialDelay and then once every period, until the collector is cancelled.
 * With the default zero delay the first tick comes at once.
 */
fun tickerFlow(period: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> = flow {
    delay(initialDelay)
    while (true) {
        emit(Unit)
        delay(period)
    }
}
