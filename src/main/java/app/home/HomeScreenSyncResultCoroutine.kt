/*
 * Forwards a non-null synchronization PaymentResult to the action handler as a
 * SynchronizationResult event.
 */
package app.home

import androidx.navigation.NavHostController
import app.payment.result.PaymentResult

internal class HomeScreenSyncResultCoroutine(
    private val actionHandler: HomeActionHandler,
    private val navController: NavHostController
) {
    suspend operator fun invoke(result: PaymentResult?) {
        result?.let {
            actionHandler(HomeScreenEvent.SynchronizationResult(it))
            // Resetting the key to null keeps the same result from being handled twice; the null
            // it emits is ignored by the let above.
            navController.currentBackStackEntry?.savedStateHandle
                ?.set<PaymentResult>("synchronization_result_key", null)
        }
    }
}
