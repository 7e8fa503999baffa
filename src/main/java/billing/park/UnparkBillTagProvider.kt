/*
 * Supplies a log handler tagged "UnparkBillUseCase"; the import alias names the same
 * LogEventHandler type.
 */
package billing.park

import logging.LogEventHandler
import logging.LogEventHandler as TaggedLogger

object UnparkBillTagProvider : () -> LogEventHandler {

    override fun invoke(): LogEventHandler {
        return TaggedLogger("UnparkBillUseCase")
    }
}
