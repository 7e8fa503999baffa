/*
 * Creates the log handler tagged with the bill parking use case name.
 */
package billing.park

import logging.LogEventHandler

object ParkBillTagProvider : () -> LogEventHandler {

    override fun invoke() = LogEventHandler("ParkBillUseCase")
}
