// Compose runtime declares CompositionScopedCoroutineScopeCanceller internal (PublishedApi); they are reached as in the libraries' own code.
@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_FUNCTION_RETURN_TYPE",
)

package androidx.compose.animation

/**
 * Builds Compose and Koin objects and registers each with its owner before returning it.
 */
object d_2 {
    @JvmStatic
    fun a(
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        composer: androidx.compose.runtime.Composer
    ): androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller {
        val result = androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller(coroutineScope)
        // Stored in the composer's current slot, so this must run where the caller's remember had
        // no value yet.
        composer.updateRememberedValue(result)
        return result
    }

    @JvmStatic
    fun b(
        x: Float,
        y: Float,
        dx: Float,
        dy: Float
    ): androidx.compose.ui.graphics.vector.PathBuilder {
        val builder = androidx.compose.ui.graphics.vector.PathBuilder()
        builder.moveTo(x, y)
        // Moves to absolute (x, y), then draws relative; e.g. (1, 2, 3, 4) ends at (4, 6), with
        // the path left open.
        builder.lineToRelative(dx, dy)
        return builder
    }

    @JvmStatic
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun c(
        definition: org.koin.core.definition.BeanDefinition<*>,
        module: org.koin.core.module.Module
    ): org.koin.core.instance.FactoryInstanceFactory<*> {
        val instanceFactory = org.koin.core.instance.FactoryInstanceFactory(definition)
        // Indexing by the definition's primary type lets lookups of that type find this factory,
        // which creates a new instance on every get.
        module.indexPrimaryType(instanceFactory)
        return instanceFactory
    }

    @JvmStatic
    fun d(
        p1: androidx.compose.foundation.layout.WindowInsets.Companion,
        p2: String,
        composer: androidx.compose.runtime.Composer,
        key: Int
    ): Boolean {
        // The group opened here stays open; the caller must end it.
        composer.startReplaceableGroup(key)
        return androidx.compose.runtime.isTraceInProgress()
    }
}
