package app.io.channel

import io.ktor.utils.io.K_2
import io.ktor.utils.io.i0_2

class ObservableChannelLoop(
    private val length: Long?,
    private val channel: K_2,
    private val listener: suspend (Long, Long) -> Unit
) {
    suspend operator fun invoke(scope: i0_2) {
        val pool = s8.a_2.a
        val buffer = pool.O()
        try {
            // A null length reaches the listener as -1, so the total is unknown rather than zero.
            val expectedLength = length ?: -1L
            var bytesCopied = 0L

            while (!channel.C()) {
                val rc = channel.t(buffer, 0, buffer.size)
                scope.n().r(buffer, 0, rc)

                bytesCopied += rc

                listener.invoke(bytesCopied, expectedLength)
            }

            val e = channel.c()
            scope.n().a(e)

            // An empty body that closes without error still reports progress once, as 0 bytes.
            if (e == null && bytesCopied == 0L) {
                listener.invoke(bytesCopied, expectedLength)
            }
        } finally {
            pool.recycle(buffer)
        }
    }
}
