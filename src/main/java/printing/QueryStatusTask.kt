package printing

import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Asks the ESC/POS network printer at [address]:[port] for its real-time printer status
 * (DLE EOT 1) and puts the status byte into [status]: -1 when the printer closes the connection
 * without answering, null when it can't be reached or doesn't answer in time. Counts [latch] down
 * in every case.
 */
class QueryStatusTask(
    private val address: String,
    private val port: Int,
    private val status: AtomicReference<Int?>,
    private val latch: CountDownLatch,
) : Runnable {

    override fun run() {
        try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(address, port), TIMEOUT_MILLIS)
                socket.soTimeout = TIMEOUT_MILLIS
                socket.getOutputStream().apply {
                    write(byteArrayOf(0x10, 0x04, 0x01))
                    flush()
                }
                status.set(socket.getInputStream().read())
            }
        } catch (e: Exception) {
            status.set(null)
        } finally {
            latch.countDown()
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 5000
    }
}
