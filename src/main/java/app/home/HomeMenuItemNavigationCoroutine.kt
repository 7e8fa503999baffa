/*
 * Navigates to a given route with a caller-supplied options block, and keeps the view model's
 * loading flag raised while the suspending navigation call runs.
 */
package app.home

import app.navigation3.NavOptionsBuilder
import app.routes.Route

internal class HomeMenuItemNavigationCoroutine(
    private val viewModel: HomeScreenViewModel,
    private val destination: Route,
    private val navigationBlock: NavOptionsBuilder.() -> Unit
) {

    suspend operator fun invoke() {
        viewModel.isLoading.value = true
        viewModel.navigateToDestination(destination, navigationBlock)
        viewModel.isLoading.value = false
    }
}
