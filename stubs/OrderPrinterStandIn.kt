/*
 * A local stand-in for a raw (ESC/POS) network order printer, the kitchen or bar printer that
 * print.EpsonOrderPrinter reaches on port 9100; no such printer is present here. It listens on the
 * loopback interface (on a free port, or the one given). It answers the real-time status request
 * DLE EOT 1 (10 04 01) with its status byte, bit 3 set while [paperOut], and keeps every other byte
 * that a connection sends as one print job, in [jobs], when the connection closes. It renders
 * nothing; [jobText] gives a job's printable text for tests. It is not the printer.
 */
package stubs

import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import kotlin.concurrent.thread

class OrderPrinterStandIn(port: Int = 0) : AutoCloseable {

    private val server = ServerSocket(port, 8, InetAddress.getLoopbackAddress())

    val port: Int get() = server.localPort

    /** The jobs received so far, each the bytes of one connection besides status requests. */
    val jobs: MutableList<ByteArray> = Collections.synchronizedList(mutableListOf())

    @Volatile
    var paperOut = false

    init {
        thread(isDaemon = true, name = "order-printer-stand-in") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { socket.use { serve(it.getInputStream(), it.getOutputStream()) } }
            }
        }
    }

    private fun serve(input: java.io.InputStream, output: java.io.OutputStream) {
        val job = ByteArrayOutputStream()
        val recent = ArrayDeque<Int>()
        while (true) {
            val b = try { input.read() } catch (e: Exception) { -1 }
            if (b < 0) break
            job.write(b)
            recent.addLast(b)
            if (recent.size > 3) recent.removeFirst()
            if (recent.toList() == listOf(0x10, 0x04, 0x01)) {
                // The status request is answered and is not part of a job.
                val bytes = job.toByteArray()
                job.reset()
                job.write(bytes, 0, bytes.size - 3)
                recent.clear()
                output.write(if (paperOut) 0x1A else 0x12)
                output.flush()
            }
        }
        if (job.size() > 0) jobs += job.toByteArray()
    }

    /** The jobs once [count] have arrived (the app's printer stream sends on its own thread), or as many as came in [timeoutMs]. */
    fun awaitJobs(count: Int, timeoutMs: Long = 5_000): List<ByteArray> {
        val end = System.currentTimeMillis() + timeoutMs
        while (jobs.size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        return jobs.toList()
    }

    /** The printable text of [job]: its bytes from space up, with line feeds kept. */
    fun jobText(job: ByteArray): String =
        String(job.filter { it >= 0x20 || it == 0x0A.toByte() }.toByteArray(), Charsets.ISO_8859_1)

    override fun close() = server.close()
}
