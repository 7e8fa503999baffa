package checkout.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.billpayment.event.PaymentEvent
import app.dimens.LocalSpacing
import app.rentevel.presentation.RenteVelAction
import app.rentevel.presentation.RenteVelUiState
import checkout.model.CheckoutActions
import checkout.ui.CheckoutCompactScreenUiState
import checkout.ui.CheckoutExpandedScreenUiState
import checkout.ui.CheckoutExpandedScreenUiState.RightPaneData.KeyboardInputState
import checkout2.CheckoutAmountInputData

/**
 * The phone layout: the first commit's CheckoutContent, whose parts send their events to [onAction]
 * and the preliminary bill's to [onRenteVelAction]; the other payments' settings open the waiter settings.
 */
@Composable
internal fun CheckoutCompactScreen(
    uiState: CheckoutCompactScreenUiState,
    onAction: (PaymentEvent) -> Unit,
    overlayState: RenteVelUiState,
    onRenteVelAction: (RenteVelAction) -> Unit,
    onClose: () -> Unit,
) = CheckoutContent(uiState, CheckoutEventSink(onAction), overlayState, onRenteVelAction) { onAction(PaymentEvent.LorreRelClick) }

/**
 * The tablet layout: the first commit's RenteVelContent (its top bar, the customer, the bill's payments and
 * totals) beside its payment pane (CheckoutSummaryContent: the other types or sub-payments, the basic
 * payments and the amount keypad).
 */
@Composable
internal fun CheckoutExpandedScreen(
    uiState: CheckoutExpandedScreenUiState,
    onAction: (PaymentEvent) -> Unit,
    overlayState: RenteVelUiState,
    onRenteVelAction: (RenteVelAction) -> Unit,
) = Row(Modifier.fillMaxSize()) {
    val actions = ExpandedCheckoutActions(onAction, uiState)
    Box(Modifier.weight(1f)) { RenteVelContent(uiState, actions, overlayState, onRenteVelAction) }
    Box(Modifier.weight(1f).padding(LocalSpacing.current.medium)) { CheckoutSummaryContent(uiState.rightPaneData, actions) }
}

/** The tablet panes' events go to the view model; a typed amount pays with the type whose keypad is open. */
private class ExpandedCheckoutActions(
    private val onAction: (PaymentEvent) -> Unit,
    private val uiState: CheckoutExpandedScreenUiState,
) : CheckoutActions {
    override fun onEvent(event: PaymentEvent) = onAction(event)

    override fun onAmountChanged(amount: Double?) {
        val keyboard = uiState.rightPaneData.keyboardInputState as? KeyboardInputState.KeyboardInputEnabled ?: return
        onAction(PaymentEvent.TotalCheckoutAmountInputConfirm(keyboard.totalCheckoutAmount.paymentType, amount?.let { CheckoutAmountInputData(it) }))
    }
}
