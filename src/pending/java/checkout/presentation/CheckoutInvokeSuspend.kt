/*
 * Ends a checkout run by setting the checkout state's isRunning flag to false and then calling
 * finish. Both the collector and the throwable passed in are ignored.
 */
package checkout.presentation

import app.bills.usecase.PrintOutcome
import kotlinx.coroutines.flow.FlowCollector

class CheckoutInvokeSuspend(private val viewModel: BaseCheckoutScreenViewModel) :
    suspend (FlowCollector<PrintOutcome>, Throwable?) -> Unit {
    override suspend fun invoke(p1: FlowCollector<PrintOutcome>, p2: Throwable?) {
        val checkoutState = viewModel.checkoutState
        // isRunning is cleared before finish, so it already reads false while finish runs.
        checkoutState.isRunning.value = false
        checkoutState.finish()
    }
}
