package fenrotec

import logging.LogEventHandler

/**
 * Creates a logger instance for this class.
 */
internal object LoggerSupplier : () -> LogEventHandler {

    /**
     * Used with lazy, so the handler is created once, on the delegate's first log.
     */
    override fun invoke(): LogEventHandler =
        LogEventHandler("ElreTroVmDelegateImpl")
}
