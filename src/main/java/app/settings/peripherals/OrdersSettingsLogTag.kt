/*
 * Supplies a new log event handler tagged "OrdersSettingsVmDelegate" on each call.
 */
package app.settings.peripherals

import logging.LogEventHandler

object OrdersSettingsLogTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("OrdersSettingsVmDelegate")
    }
}
