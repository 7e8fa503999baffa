/*
 * Maps each print outcome of the bill onto the screen's actionState. Progress outcomes show the
 * payment terminal for card or QR. A plain success starts the countdown back to the intro screen.
 * Failures become failure states, and unexpected outcomes become failure states after an error is
 * logged.
 */
package checkout

import androidx.lifecycle.viewModelScope
import app.bills.usecase.PrintOutcome
import app.common.presentation.orDefault
import app.common.presentation.toUiError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import order.checkout.OrderCheckoutScreenUiState
import order.checkout.OrderCheckoutScreenUiState.PaymentState
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod.CARD
import payment2.PaymentType.PaymentMethod.QR_PAYMENT

internal class OrderCheckoutEventHandler(val viewModel: OrderCheckoutScreenViewModel, val paymentMethod: PaymentType) : FlowCollector<PrintOutcome> {
    override suspend fun emit(value: PrintOutcome) {
        viewModel.actionState.value = when (value) {
            is PrintOutcome.Progress, PrintOutcome.PrintingStarted -> when (paymentMethod.type) {
                // During progress, any method other than QR or card is treated as a failure.
                QR_PAYMENT -> PaymentState.UsePaymentTerminalState(OrderCheckoutScreenUiState.PaymentType.QR_PAYMENT)
                CARD -> PaymentState.UsePaymentTerminalState(OrderCheckoutScreenUiState.PaymentType.CARD)
                else -> PaymentState.FailurePaymentState()
            }

            is PrintOutcome.Success, PrintOutcome.CopyPrinterUnavailable -> when (value) {
                // Success is reported with the flag set, and no countdown starts.
                PrintOutcome.CopyPrinterUnavailable -> PaymentState.SuccessPaymentState(true)

                else -> {
                    // Cancelling first keeps at most one countdown running if success arrives
                    // again.
                    viewModel.countdownJob?.cancel()
                    viewModel.countdownJob = viewModel.viewModelScope.launch {
                        StartCountdownContinuation(viewModel).invoke()
                    }
                    PaymentState.SuccessPaymentState(false)
                }
            }

            is PrintOutcome.CheckoutResultFailure -> PaymentState.FailurePaymentState((value.failureUiState).toUiError())

            else -> viewModel.logTag {
                // The result of the log call is discarded; run only supplies the failure state.
                logging.LogEvent.MessageEvent.ErrorMessageEvent("Unexpected checkout result: $value")
            }.run { PaymentState.FailurePaymentState() }
        }
    }
}
