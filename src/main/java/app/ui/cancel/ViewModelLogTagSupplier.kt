package app.ui.cancel

import logging.LogEventHandler

/**
 * Тэг для логов, отправляемых из ViewModel этого экрана.
 */
object ViewModelLogTagSupplier : () -> logging.LogEventHandler {
    /**
     * The tag text is fixed, but each invoke creates a new LogEventHandler.
     */
    override fun invoke() = LogEventHandler("CashTransactionScreenViewModel")
}
