/*
 * Logs the target route and whether options were supplied, then passes both to
 * navigationManager.emitBlock, with a null builder passed through as is.
 */
package app.home

import app.navigation3.NavOptionsBuilder
import app.routes.Route
import logging.LogEvent.MessageEvent

internal suspend fun HomeScreenViewModel.navigateToDestination(
    item: Route,
    navOptionsBuilder: (NavOptionsBuilder.() -> Unit)?
) {
    eventSink.log {
        MessageEvent.WarningMessageEvent(
            "Navigating to $item, navOptionsBuilder == null - ${navOptionsBuilder == null}"
        )
    }
    navigationManager.emitBlock(item, navOptionsBuilder)
}
