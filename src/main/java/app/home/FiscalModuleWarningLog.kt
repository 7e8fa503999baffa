/*
 * Builds a warning-level log event that embeds the held warning's warningMessage, formatting the
 * text anew on each invoke call.
 */
package app.home

import app.billprint.ResolveFiscalModuleStateUseCase.FiscalModuleState
import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class FiscalModuleWarningLog(
    private val warning: FiscalModuleState.Warning
) : () -> LogEvent {
    override fun invoke() = MessageEvent.WarningMessageEvent(
        "Fiscal module warning: ${warning.warningMessage}"
    )

}
