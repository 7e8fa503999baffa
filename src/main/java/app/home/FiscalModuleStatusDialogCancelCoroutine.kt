/*
 * Navigates to the given route, passing null navigation options.
 */
package app.home

import app.routes.Route

internal suspend fun HomeScreenViewModel.fiscalModuleStatusDialogCancel(item: Route) {
    navigateToDestination(item, null)
}
