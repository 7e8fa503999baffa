/*
 * On each call, builds a warning-level log event stating whether the view model's return mode is
 * enabled.
 */
package sale.overview

import logging.LogEvent

private class InitLogMessageLambda(val viewModel: OverviewScreenViewModel) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Initialized - isReturnOnlyModeEnabled: ${viewModel.isReturnMode}.")
    }

}
