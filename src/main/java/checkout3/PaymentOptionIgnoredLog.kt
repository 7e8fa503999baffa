package checkout3

import logging.LogEvent.MessageEvent.WarningMessageEvent
import logging.LogEvent
import payment2.PaymentType

/**
 * Reads viewModel._selectedPaymentMethod when invoked, so the message shows the method current at
 * logging time.
 */
internal class PaymentOptionIgnoredLog(
    private val paymentOption: PaymentType,
    private val viewModel: CheckoutViewModel,
) : () -> LogEvent {

    override fun invoke() = WarningMessageEvent(
        message = "Payment option '${paymentOption.type}' was clicked, but a payment of type '${viewModel._selectedPaymentMethod.value}' is already in progress. Click ignored.",
    )
}
