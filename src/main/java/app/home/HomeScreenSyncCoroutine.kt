/*
 * Watches the current back stack entry's saved state for a PaymentResult under the synchronization
 * result key and passes each emitted value to HomeScreenSyncResultCoroutine, collecting in the
 * given scope.
 */
package app.home

import androidx.navigation.NavHostController
import app.payment.result.PaymentResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class HomeScreenSyncCoroutine(
    private val handler: HomeActionHandler,
    private val navController: NavHostController
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // With no current entry, nothing is observed.
        navController.currentBackStackEntry?.savedStateHandle
            ?.getStateFlow<PaymentResult?>("synchronization_result_key", null)
            ?.let { results ->
                results.onEach { HomeScreenSyncResultCoroutine(handler, navController)(it) }
                    .launchIn(scope)
            }
    }
}
