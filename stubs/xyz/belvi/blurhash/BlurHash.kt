// Stand-in for the blurhash library (xyz.belvi.blurhash, not served): a small decoder of the public
// BlurHash algorithm that turns a hash into a Bitmap, with an LRU cache of decoded bitmaps.
package xyz.belvi.blurhash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sign

/** [punch] scales the colour contrast of the decoded image; 1 keeps it as encoded. */
class BlurHash(context: Context, lruSize: Int, private val punch: Float) {

    private val resources = context.resources
    private val cache = LruCache<String, Bitmap>(lruSize.coerceAtLeast(1))

    internal fun drawable(hash: String, width: Int, height: Int): Drawable? =
        decode(hash, width, height)?.let { BitmapDrawable(resources, it) }

    /** Null when the hash is malformed. */
    internal fun decode(hash: String, width: Int, height: Int): Bitmap? {
        val key = "$hash:$width:$height"
        cache.get(key)?.let { return it }
        return runCatching { decodeHash(hash, width, height) }.getOrNull()?.also { cache.put(key, it) }
    }

    private fun decodeHash(hash: String, width: Int, height: Int): Bitmap? {
        if (hash.length < 6) return null
        val sizeFlag = decode83(hash, 0, 1)
        val numX = sizeFlag % 9 + 1
        val numY = sizeFlag / 9 + 1
        if (hash.length != 4 + 2 * numX * numY) return null

        val maximumValue = (decode83(hash, 1, 2) + 1) / 166f * punch
        val colors = Array(numX * numY) { i ->
            if (i == 0) decodeDc(decode83(hash, 2, 6)) else decodeAc(decode83(hash, 4 + i * 2, 6 + i * 2), maximumValue)
        }

        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                var r = 0f
                var g = 0f
                var b = 0f
                for (j in 0 until numY) {
                    for (i in 0 until numX) {
                        val basis = (cos(PI * x * i / width) * cos(PI * y * j / height)).toFloat()
                        val color = colors[j * numX + i]
                        r += color[0] * basis
                        g += color[1] * basis
                        b += color[2] * basis
                    }
                }
                pixels[y * width + x] =
                    (0xFF shl 24) or (linearToSrgb(r) shl 16) or (linearToSrgb(g) shl 8) or linearToSrgb(b)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun decode83(text: String, from: Int, to: Int): Int {
        var value = 0
        for (index in from until to) {
            val digit = CHARACTERS.indexOf(text[index])
            require(digit >= 0) { "Invalid BlurHash character" }
            value = value * 83 + digit
        }
        return value
    }

    private fun decodeDc(value: Int): FloatArray =
        floatArrayOf(srgbToLinear(value shr 16), srgbToLinear((value shr 8) and 255), srgbToLinear(value and 255))

    private fun decodeAc(value: Int, maximumValue: Float): FloatArray =
        floatArrayOf(
            signedPow2((value / (19 * 19) - 9) / 9f) * maximumValue,
            signedPow2(((value / 19) % 19 - 9) / 9f) * maximumValue,
            signedPow2((value % 19 - 9) / 9f) * maximumValue
        )

    private fun signedPow2(value: Float): Float = sign(value) * value * value

    private fun srgbToLinear(value: Int): Float {
        val v = value / 255f
        return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }

    private fun linearToSrgb(value: Float): Int {
        val v = value.coerceIn(0f, 1f)
        return if (v <= 0.0031308f) {
            (v * 12.92f * 255f + 0.5f).toInt()
        } else {
            ((1.055f * v.pow(1 / 2.4f) - 0.055f) * 255f + 0.5f).toInt()
        }.coerceIn(0, 255)
    }

    private companion object {
        const val CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#\$%*+,-.:;=?@[]^_{|}~"
    }
}
