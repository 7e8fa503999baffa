/*
 * Turns a reported system status into a log event naming the failing component and its error code.
 */
package app.ui.cancel

import cashier.core.SystemStatus
import logging.LogEvent.MessageEvent.ErrorMessageEvent

class ModuleErrorLambda(private val moduleError: SystemStatus) : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent {
        return ErrorMessageEvent("KioskCashPayment: Module error handler: " + moduleError.component.name + " / " + moduleError.errorCode)
    }
}
