/*
 * Holds helpers that finish work opened elsewhere: a path under construction or nested composer
 * groups, plus a Moshi adapter lookup.
 */
package androidx.compose.animation

object e {
    @JvmStatic
    fun a(
        moshi: com.squareup.moshi.Moshi,
        type: Class<*>,
        fieldName: String,
        applyAnnotationServices: String
    ): com.squareup.moshi.JsonAdapter<*> = moshi.adapter<Any>(
        type,
        emptySet(),
        fieldName
    )

    @JvmStatic
    fun b(
        builder: androidx.compose.ui.graphics.vector.PathBuilder,
        dx1: Float,
        dy1: Float,
        dx2: Float,
        dy2: Float
    ): List<androidx.compose.ui.graphics.vector.PathNode> {
        builder.lineToRelative(dx1, dy1)
        builder.lineToRelative(dx2, dy2)
        // close links back to the start; lines by (1, 0) then (0, 1) form a triangle.
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun c(composer: androidx.compose.runtime.Composer): Boolean {
        // Closings must mirror the caller's earlier opens exactly.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        return androidx.compose.runtime.isTraceInProgress()
    }
}
