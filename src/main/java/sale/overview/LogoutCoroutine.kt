/*
 * Logout first processes payment, passing a LogoutLauncher as the completion callback. Because
 * that callback is a plain function, it launches AfterLogoutNavigation in the view model scope.
 */
package sale.overview

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class LogoutCoroutine(
    private val viewModel: OverviewScreenViewModel,
) {

    suspend operator fun invoke() {
        viewModel.processPayment(
            onFinished = LogoutLauncher(
                viewModel = viewModel,
            ),
        )

    }

}

internal class LogoutLauncher(
    private val viewModel: OverviewScreenViewModel,
) : () -> Unit {

    override operator fun invoke() {
        // The coroutine is tied to viewModelScope, so navigation is cancelled if the view model is
        // cleared first.
        viewModel.viewModelScope.launch {
            AfterLogoutNavigation(viewModel).invoke()
        }
    }

}
