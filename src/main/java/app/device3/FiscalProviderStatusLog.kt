package app.device3

import app.fiscal.model.FtDaldenorState.DaldenorStatus
import logging.LogEvent.MessageEvent.WarningMessageEvent

/**
 * The status text comes from DaldenorStatus's toString at invocation time; null when the status could not be read.
 */
class FiscalProviderStatusLog(private val status: DaldenorStatus?) : Function0<logging.LogEvent> {
    public override operator fun invoke(): logging.LogEvent {
        return WarningMessageEvent(message = "Fiscal provider status: " + status)
    }
}
