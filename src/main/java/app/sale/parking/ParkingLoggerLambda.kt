/*
 * Creates a log event handler tagged with the delegate's class name.
 */
package app.sale.parking

import logging.LogEventHandler

object ParkingLoggerLambda : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("SaleParkingVmDelegateImpl")
    }
}
