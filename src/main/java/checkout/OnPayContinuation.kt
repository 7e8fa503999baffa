/*
 * Handles a pay action by first submitting the chosen payment. Then, only when rounding settings
 * and bills are present and the checks below pass, it collects the bill's print outcomes into
 * OrderCheckoutEventHandler.
 */
package checkout

import kotlinx.coroutines.flow.first
import payment2.PaymentType
import kotlin.math.abs

internal class OnPayContinuation(val viewModel: OrderCheckoutScreenViewModel, internal val paymentMethod: PaymentType) {
    suspend operator fun invoke() {
        viewModel.submitPayment(paymentMethod)

        val rounding = viewModel.billManager.getSettings().first()
        val bills = viewModel.billManager.getStore().first()
        val selectedBills = viewModel.state.value.billList
        if (rounding == null || bills == null) {
            return
        }
        val billPayment = viewModel.amountCalculator.computeForBillPayments(rounding, bills)
        // Example: a change of -3.0 against a rounded bill payment of 5.0 gives 3 < 5, so nothing
        // is observed.
        if ((selectedBills.isEmpty() && rounding == 0.0) || bills.isEmpty() || abs(viewModel.totalCalculator.calculateChange(bills)) < abs(billPayment.rounded)) {
            return
        }

        viewModel.billManager.getAccessToken()?.let { billId ->
            viewModel.paymentRepository.observeBill(billId).collect(
                OrderCheckoutEventHandler(viewModel, paymentMethod)
            )
        }
    }
}
