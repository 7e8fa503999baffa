package app.home

import app.routes.Route
import logging.LogEvent

class NavigationFeatureCheckMessage(
    private val destination: Route,
    private val viewModel: HomeScreenViewModel
) {
    /**
     * Every value of checkedFeatures, null included, takes the same branch and is listed in the
     * warning.
     */
    operator fun invoke(): LogEvent.MessageEvent.WarningMessageEvent =
        when (val required = viewModel.checkedFeatures) {
            else -> LogEvent.MessageEvent.WarningMessageEvent("Navigating to $destination requires these features to be checked: $required")
        }
}
