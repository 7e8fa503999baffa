package app.home

import app.billprint.ResolveFiscalModuleStateUseCase.FiscalModuleState
import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class FiscalModuleErrorLog(
    private val error: FiscalModuleState.Error
) : () -> LogEvent {
    /**
     * Embeds error.errorMessage as it is, without resolving it to text.
     */
    override fun invoke() = MessageEvent.WarningMessageEvent(
        "Fiscal module error: ${error.errorMessage}"
    )
}
