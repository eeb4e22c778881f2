// ktor-io declares ByteArrayPool and sliceSafe internal; they are reached as in the libraries' own code.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package streams

import io.ktor.utils.io.bits.Memory
import io.ktor.utils.io.bits.sliceSafe
import io.ktor.utils.io.core.Output
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.pool.ObjectPool
import io.ktor.utils.io.streams.ByteArrayPool
import java.io.OutputStream

/**
 * Output that sends flushed bytes to the wrapped stream and closes that stream when its
 * destination is closed.
 */
class OutputStreamOutput(pool: ObjectPool<ChunkBuffer>, val stream: OutputStream) : Output(pool) {
    override fun closeDestination() {
        stream.close()
    }

    override fun flush(source: Memory, offset: Int, length: Int) {
        // A heap buffer that is not read-only exposes its backing array, so bytes are written with
        // no copy; arrayOffset plus offset finds the slice.
        if (source.buffer.hasArray() && !source.buffer.isReadOnly) {
            stream.write(source.buffer.array(), source.buffer.arrayOffset() + offset, length)
        } else {
            // Other buffers are copied through a pooled array in chunks no larger than it. For
            // example, 10,000 bytes through a 4,096-byte array are written as 4,096, 4,096 and
            // 1,808. The finally block returns the array to the pool even if a write throws.
            val buffer = ByteArrayPool.borrow()
            val copy = source.buffer.sliceSafe(offset, length)
            try {
                while (true) {
                    val bytesCopied = minOf(copy.remaining(), buffer.size)
                    if (bytesCopied == 0) break
                    copy.get(buffer, 0, bytesCopied)
                    stream.write(buffer, 0, bytesCopied)
                }
            } finally {
                ByteArrayPool.recycle(buffer)
            }
        }
    }
}
