/*
 * Supplies the tagged log handler that the unfinished bills resolver uses as its logging function.
 */
package bills.payment

import logging.LogEventHandler

object LoggerTag {
    fun createMessage(): LogEventHandler =
        LogEventHandler(
            tag = "ResolveUnfinishedBillsUseCase",
        )
}
