/*
 * Supplies the error event that FiskalProOrderPrinter logs when its print request fails, via one
 * shared instance.
 */
package print

import logging.LogEvent

internal class PrintFailureMessageSupplier private constructor() : () -> LogEvent {

    override fun invoke(): LogEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        "Failed to print order.",
    )

    companion object {

        val instance = PrintFailureMessageSupplier()
    }
}
