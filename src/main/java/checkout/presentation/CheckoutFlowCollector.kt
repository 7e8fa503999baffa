/*
 * Feeds print outcomes into the view model. Any outcome that is not a blocking failure becomes the
 * pending payment. A blocking failure instead navigates to the blocked route, then clears the
 * pending payment and the payments.
 */
package checkout.presentation

import app.bills.usecase.PrintOutcome
import app.bills.usecase.PrintOutcome.CheckoutResultFailure
import app.status.PaymentError.PaymentBlockingError.BlockingSituation
import kotlinx.coroutines.flow.FlowCollector
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class CheckoutFlowCollector<T>(private val viewModel: BaseCheckoutScreenViewModel) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a PrintOutcome throws ClassCastException here.
        val state = value as PrintOutcome
        handleState(state)
    }

    private suspend fun handleState(state: PrintOutcome) {
        if (state !is CheckoutResultFailure ||
            state.failureType != BlockingSituation
        ) {
            viewModel.pendingPayment.value = state
            return
        }
        // A blocking failure leaves checkout for the blocked screen and drops the pending state
        viewModel.navigator.emitBlock(SaleRoute.DaldenorBlocked, null)
        viewModel.pendingPayment.value = null
        viewModel.clearPayments()
    }
}
