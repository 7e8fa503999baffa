package app.home

import app.routes.Route
import logging.LogEvent

class NavigationFeatureCheckMessage(
    private val destination: Route,
    private val viewModel: HomeScreenViewModel
) : () -> LogEvent {
    /**
     * Every set of blocking conditions takes the same branch and is listed in the
     * warning.
     */
    override fun invoke(): LogEvent =
        when (val required = viewModel.activeProcesses) {
            else -> LogEvent.MessageEvent.WarningMessageEvent("Navigating to $destination requires these features to be checked: $required")
        }
}
