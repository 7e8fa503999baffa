/*
 * Turns each print outcome from an upstream flow into a checkout UI state and emits exactly one
 * state downstream per value. Most outcomes map directly to an enabled, dismissed or
 * event-carrying state. Two branches first ask the view model to navigate and then emit a plain
 * enabled state. A null outcome is forwarded as a null state rather than dropped.
 */
package checkout.presentation

import app.bills.usecase.PrintOutcome
import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.status.PaymentError
import checkout.model.ActionRequiredEvent
import checkout.model.CheckoutEvent
import checkout.model.CheckoutMessageEvent
import checkout.model.CheckoutUiState
import checkout.model.ConfirmationEvent
import checkout.model.DocumentCopyPromptEvent
import checkout.model.GeneralMessageEvent
import checkout.model.RetryEvent
import kotlinx.coroutines.flow.FlowCollector
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import ui.error.ErrorMessage
import ui.resources.StringResource

internal class CheckoutUiStateCollector<T>(
    private val downstream: FlowCollector<CheckoutUiState?>,
    private val viewModel: BaseCheckoutViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value is cast to PrintOutcome?, so any other element type throws ClassCastException
        // here before anything is emitted.
        val state = when (val outcome = value as PrintOutcome?) {
            PrintOutcome.Session.Active -> CheckoutUiState(isEnabled = true)
            PrintOutcome.Session.Dismissed -> CheckoutUiState(isDismissed = true)
            is PrintOutcome.CheckoutResultFailure -> {
                val failure = outcome.failureType
                // Only a PrintContinuable failure with printingWillContinue true leads to the
                // overview route; any other failure, or a continuable one with the flag false,
                // becomes a message event built by toUiError.
                val continuable = (failure as? PaymentError.PaymentBlockingError.PrintContinuable)
                if (continuable != null && continuable.printingWillContinue) {
                    // Navigation is requested before the state is returned, so it happens before
                    // the downstream emit.
                    viewModel.navigateTo(SaleRoute.Overview(billId = viewModel.billId, checkoutResult = SaleRoute.CheckoutResult.ErrorPrintingWillContinue))
                    CheckoutUiState(isEnabled = true)
                } else {
                    CheckoutUiState(
                        event = CheckoutMessageEvent((failure).toUiError()),
                    )
                }
            }
            is PrintOutcome.DocumentCopy.Prompt -> CheckoutUiState(event = DocumentCopyPromptEvent)
            is PrintOutcome.DocumentCopy.Finished -> {
                // A requested copy yields a RequestDocumentCopy event; otherwise the view model
                // navigates back first and an enabled state follows.
                if (outcome.requestDocumentCopy) {
                    CheckoutUiState(event = CheckoutEvent.RequestDocumentCopy)
                } else {
                    viewModel.navigateToReturn()
                    CheckoutUiState(isEnabled = true)
                }
            }
            PrintOutcome.ConfirmationRequired -> CheckoutUiState(event = ConfirmationEvent)
            PrintOutcome.ChargeSucceeded -> CheckoutUiState(
                event = CheckoutMessageEvent(CheckoutMessageHolder.message),
            )
            PrintOutcome.DocumentsOrder -> CheckoutUiState(
                event = GeneralMessageEvent(ErrorMessage(StringResource(resId = R.string.documents_order))),
            )
            PrintOutcome.DocumentsCopyInfo -> CheckoutUiState(
                event = GeneralMessageEvent(ErrorMessage(StringResource(resId = R.string.documents_copy_info_tip))),
            )
            PrintOutcome.BlindSlip -> CheckoutUiState(
                event = GeneralMessageEvent(ErrorMessage(StringResource(resId = R.string.blind_slip))),
            )
            PrintOutcome.BlindSlipInfo -> CheckoutUiState(
                event = GeneralMessageEvent(ErrorMessage(StringResource(resId = R.string.blind_slip_info_tip))),
            )
            PrintOutcome.RetryRequired -> CheckoutUiState(event = RetryEvent)
            PrintOutcome.ActionRequired -> CheckoutUiState(event = ActionRequiredEvent)
            // A null outcome becomes a null state; any unlisted outcome subtype throws
            // NoWhenBranchMatchedException, so a new PrintOutcome case needs its own branch here.
            null -> null
            else -> throw NoWhenBranchMatchedException()
        }
        downstream.emit(state)
    }
}
