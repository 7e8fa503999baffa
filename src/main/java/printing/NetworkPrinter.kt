/*
 * Defines a printer at a network address and port whose queryStatus passes a shared
 * AtomicReference and CountDownLatch to QueryStatusTask on a new thread, then blocks on the latch
 * and returns what the reference holds.
 */
package printing

import app.printer.Printer
import app.printer.PrinterBase
import logging.LogEventHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class NetworkPrinter(val address: String, val port: Int) : PrinterBase() {

    val tag by lazy { LogEventHandler(NetworkPrinter::class.java.simpleName) }

    private val vendor = Printer.PrinterVendor.DORVOVAN

    fun queryStatus(): Int? {
        val status = AtomicReference<Int?>()
        val latch = CountDownLatch(1)

        try {
            Thread(QueryStatusTask(address, port, status, latch)).start()
        } catch (e: Exception) {
            // If the thread cannot be started, releasing the latch here keeps the await below from
            // blocking forever, and the result is null.
            latch.countDown()
            status.set(null)
        }

        latch.await()

        return status.get()
    }
}
