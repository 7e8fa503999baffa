package app.device3

import app.fiscal.model.FtDaldenorState.DaldenorStatus
import logging.LogEvent.Message.WarningMessageEvent

/**
 * The status text comes from DaldenorStatus's toString at invocation time.
 */
class FiscalProviderStatusLog(private val status: DaldenorStatus) : Function0<Any> {
    public override operator fun invoke(): Any {
        return WarningMessageEvent(message = "Fiscal provider status: " + status)
    }
}
