/*
 * Adds Dispatchers.UI. Each read of the getter calls createUIDispatcher again.
 */
package dev.icerock.moko.mvvm

import dev.icerock.moko.mvvm.internal.createUIDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

public val Dispatchers.UI: CoroutineDispatcher
    public get() = createUIDispatcher()
