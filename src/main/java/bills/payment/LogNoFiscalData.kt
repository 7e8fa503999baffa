/*
 * Builds an error event holding a new, unthrown IllegalStateException, logged when a bill has
 * neither card info nor OKP.
 */
package bills.payment

import logging.LogEvent

object LogNoFiscalData {
    fun createMessage(): LogEvent =
        LogEvent.ThrowableEvent.ErrorThrowableEvent(
            null,
            throwable =
                IllegalStateException(
                    "No card info and no daldeNor OKP found - skipping bill...",
                ),
        )
}
