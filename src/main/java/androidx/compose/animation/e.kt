package androidx.compose.animation

object e {
    @JvmStatic
    fun a(
        kotlinModule: com.squareup.moshi.Moshi,
        type: Class<*>,
        fieldName: String,
        applyAnnotationServices: String
    ): com.squareup.moshi.JsonAdapter<*> = kotlinModule.adapter<Any>(
        type,
        emptySet(),
        fieldName
    )

    @JvmStatic
    fun b(
        p1: androidx.compose.ui.graphics.vector.PathBuilder,
        p2: Float,
        p3: Float,
        p4: Float,
        p5: Float
    ): List<androidx.compose.ui.graphics.vector.PathNode> {
        // Two relative lines, then close back to the subpath start; offsets (1, 0) and (0, 1) from
        // (0, 0) form a triangle.
        p1.lineToRelative(p2, p3)
        p1.lineToRelative(p4, p5)
        p1.close()
        return p1.nodes
    }

    @JvmStatic
    fun c(composer: androidx.compose.runtime.Composer): Boolean {
        // Closes four groups and a node; this order must mirror how they were opened.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        return androidx.compose.runtime.isTraceInProgress()
    }
}
