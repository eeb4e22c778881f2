/*
 * Names the coroutine contexts for background work and for main-thread work.
 */
package com.solmelia.shared

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

val defaultDispatcher: CoroutineContext = Dispatchers.Default

val uiDispatcher: CoroutineContext = Dispatchers.Main
