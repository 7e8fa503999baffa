/*
 * Copies every byte from the source channel to the writer scope's channel in chunks held in a
 * pooled array. After each chunk it reports the running total and the expected length to the
 * listener, with -1 meaning the length is unknown. When the source closes, its close cause is
 * passed on to the destination, and the borrowed array goes back to the pool even if copying
 * throws.
 */
package app.io.channel

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.close
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.readAvailable
import io.ktor.utils.io.writeFully

class ObservableChannelLoop(
    private val length: Long?,
    private val channel: ByteReadChannel,
    private val listener: suspend (Long, Long) -> Unit
) {
    suspend operator fun invoke(scope: WriterScope) {
        val pool = ByteArrayPool
        val buffer = pool.borrow()
        try {
            val expectedLength = length ?: -1L
            var bytesCopied = 0L

            while (!channel.isClosedForRead) {
                val rc = channel.readAvailable(buffer, 0, buffer.size)
                scope.channel.writeFully(buffer, 0, rc)

                bytesCopied += rc

                listener.invoke(bytesCopied, expectedLength)
            }

            val e = channel.closedCause
            scope.channel.close(e)

            // An empty source that closed without a cause would otherwise never reach the
            // listener, so it gets one call with 0.
            if (e == null && bytesCopied == 0L) {
                listener.invoke(bytesCopied, expectedLength)
            }
        } finally {
            pool.recycle(buffer)
        }
    }
}
