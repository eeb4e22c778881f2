package k6

// The empty annotation set androidx.compose.animation.e passes to Moshi.adapter.
object z_2 {
    @JvmStatic
    fun emptySet(): Set<Annotation> = java.util.Collections.emptySet()
}
