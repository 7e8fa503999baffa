package app.ui.cancel

import cashier.core.SystemStatus
import logging.ErrorMessageEvent

/**
 * Builds a log event that names the failing component and its error code.
 */
class ModuleErrorLambda(private val moduleError: SystemStatus) : () -> Any {
    override fun invoke(): Any {
        return ErrorMessageEvent("KioskCashPayment: Module error handler: " + moduleError.component.name + " / " + moduleError.errorCode)
    }
}
