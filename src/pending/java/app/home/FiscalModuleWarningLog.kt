package app.home

import app.billprint.ResolveFiscalModuleStateUseCase.FiscalModuleState
import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class FiscalModuleWarningLog(
    private val warning: FiscalModuleState.Warning
) : () -> LogEvent {
    /**
     * messageResId is called as a function here, unlike the error state's property.
     */
    override fun invoke() = MessageEvent.WarningMessageEvent(
        "Fiscal module warning: ${warning.messageResId()}"
    )

}
