// Stand-in for androidx.renderscript (not served: it ships with the SDK build tools, not a
// registry): the blur intrinsic that BaseDialogFragment runs, done in plain Kotlin on the bitmap's
// pixels (a box blur of the given radius, run three times, which is close to a Gaussian blur).
package androidx.renderscript

import android.content.Context
import android.graphics.Bitmap

class RenderScript private constructor() {
    fun destroy() {}

    companion object {
        @JvmStatic
        fun create(context: Context): RenderScript = RenderScript()
    }
}

class Element private constructor() {
    companion object {
        @JvmStatic
        fun U8_4(rs: RenderScript): Element = Element()
    }
}

class Allocation private constructor(private val bitmap: Bitmap) {
    enum class MipmapControl { MIPMAP_NONE, MIPMAP_FULL, MIPMAP_ON_SYNC_TO_TEXTURE }

    internal var pixels: IntArray = IntArray(bitmap.width * bitmap.height).also {
        bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }
    internal val width get() = bitmap.width
    internal val height get() = bitmap.height

    fun copyTo(out: Bitmap) {
        out.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    companion object {
        const val USAGE_SCRIPT = 1
        const val USAGE_GRAPHICS_TEXTURE = 2

        @JvmStatic
        fun createFromBitmap(rs: RenderScript, b: Bitmap, mips: MipmapControl, usage: Int) = Allocation(b)

        @JvmStatic
        fun createFromBitmap(rs: RenderScript, b: Bitmap) = Allocation(b)
    }
}

class ScriptIntrinsicBlur private constructor() {
    private var radius = 5
    private var input: Allocation? = null

    fun setRadius(radius: Float) {
        // Here an out-of-range radius is clamped into 1..25 and a fractional radius is truncated;
        // the library's setRadius throws an RSIllegalArgumentException for a radius that is not
        // above 0 or is above 25.
        this.radius = radius.toInt().coerceIn(1, 25)
    }

    fun setInput(ain: Allocation) {
        input = ain
    }

    fun forEach(aout: Allocation) {
        val source = input ?: return
        var pixels = source.pixels.copyOf()
        repeat(3) {
            pixels = boxBlur(pixels, source.width, source.height, true)
            pixels = boxBlur(pixels, source.width, source.height, false)
        }
        aout.pixels = pixels
    }

    /** One box-blur pass over rows (horizontal) or columns, per ARGB channel. */
    private fun boxBlur(src: IntArray, w: Int, h: Int, horizontal: Boolean): IntArray {
        val out = IntArray(src.size)
        val lines = if (horizontal) h else w
        val length = if (horizontal) w else h
        for (line in 0 until lines) {
            fun index(i: Int) = if (horizontal) line * w + i.coerceIn(0, length - 1) else i.coerceIn(0, length - 1) * w + line
            val sum = IntArray(4)
            for (i in -radius..radius) add(sum, src[index(i)], 1)
            val count = 2 * radius + 1
            for (i in 0 until length) {
                out[index(i)] = (sum[0] / count shl 24) or (sum[1] / count shl 16) or (sum[2] / count shl 8) or (sum[3] / count)
                add(sum, src[index(i - radius)], -1)
                add(sum, src[index(i + radius + 1)], 1)
            }
        }
        return out
    }

    private fun add(sum: IntArray, pixel: Int, sign: Int) {
        sum[0] += sign * (pixel ushr 24 and 0xFF)
        sum[1] += sign * (pixel shr 16 and 0xFF)
        sum[2] += sign * (pixel shr 8 and 0xFF)
        sum[3] += sign * (pixel and 0xFF)
    }

    fun destroy() {}

    companion object {
        @JvmStatic
        fun create(rs: RenderScript, e: Element): ScriptIntrinsicBlur = ScriptIntrinsicBlur()
    }
}
