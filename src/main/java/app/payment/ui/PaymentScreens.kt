/*
 * Draws the checkout's payment area from a PaymentState, crossfading between states and handing
 * each one to a helper with only the callbacks and values that state needs. The helpers add their
 * texts and buttons straight into the caller's centered column, so they stack vertically in it.
 */
package app.payment.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import order.checkout.OrderCheckoutScreenUiState
import order.checkout.OrderCheckoutScreenUiState.PaymentState
import payment2.PaymentType
import ui.error.ErrorMessage

/**
 * The order checkout's payment area, by payment state: the payment types to choose from under the
 * amount to pay, the prompt to pay at the terminal, the success with the countdown back to the
 * intro, and the failure.
 */
object PaymentScreens {

    @Composable
    fun showPaymentContent(
        paymentState: PaymentState,
        totalPrice: String,
        allowedPaymentTypes: List<PaymentType>,
        onPay: (PaymentType) -> Unit,
        onCancel: () -> Unit,
        onNavigateToIntroScreen: () -> Unit,
        passedModifier: Modifier,
        countdownSeconds: Int,
        cashPaymentMessage: String?,
    ) {
        // The content draws from its own state argument rather than paymentState, so during the
        // fade the outgoing screen keeps its old state instead of jumping to the new one.
        Crossfade(targetState = paymentState, modifier = passedModifier, label = "PaymentState") { state ->
            Column(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterHorizontally) {
                when (state) {
                    PaymentState.SelectPaymentState -> showPaymentOptions(totalPrice, allowedPaymentTypes, onPay, onCancel)
                    is PaymentState.UsePaymentTerminalState -> showPaymentTypeHeader(state.paymentType)
                    is PaymentState.SuccessPaymentState -> showAmountRow(onNavigateToIntroScreen, state.isOutOfPaper, countdownSeconds)
                    is PaymentState.FailurePaymentState -> showIcon(state.errorMessage, onCancel)
                }
                // The cash message, when present, shows under whichever state is drawn, the
                // payment choice included.
                cashPaymentMessage?.let { Text(it) }
            }
        }
    }

    /** The amount to pay, a button for each payment type and the cancel button. */
    @Composable
    fun showPaymentOptions(title: String, items: List<PaymentType>, onPay: (PaymentType) -> Unit, onCancel: () -> Unit) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            showTextLabel(stringResource(R.string.payment_label_prefix))
            showTextLabel(title, true)
        }
        // There is one button per payment type, in list order; an empty list leaves only the
        // amount and the cancel button. Each click handler is remembered per item and onPay, so
        // recomposition reuses it until either changes. A type with no name and type CARD shows
        // the card label, and any other unnamed type shows the QR label.
        items.forEach { item ->
            Button(onClick = remember(item, onPay) { DismissAction(onPay, item) }) {
                Text(item.name ?: stringResource(if (item.type == PaymentType.PaymentMethod.CARD) R.string.card else R.string.qr_payment))
            }
        }
        OutlinedButton(onClick = onCancel) { Text(stringResource(R.string.cancel)) }
    }

    @Composable
    fun showTextLabel(text: String, emphasized: Boolean = false) {
        // Emphasized text uses the h5 style and plain text body1; the total to pay is the only
        // emphasized label here.
        Text(text, style = if (emphasized) MaterialTheme.typography.h5 else MaterialTheme.typography.body1)
    }

    /** The payment runs at the card terminal or by the QR code. */
    @Composable
    fun showPaymentTypeHeader(paymentType: OrderCheckoutScreenUiState.PaymentType) {
        Text(
            stringResource(
                when (paymentType) {
                    // This when is an expression, so it must name every constant; a new payment
                    // type needs its own string here.
                    OrderCheckoutScreenUiState.PaymentType.CARD -> R.string.card_payment_in_progress
                    OrderCheckoutScreenUiState.PaymentType.QR_PAYMENT -> R.string.qr_payment
                }
            )
        )
    }

    /** The payment went through; a running countdown shows its seconds left. */
    @Composable
    fun showAmountRow(onNavigateToIntroScreen: () -> Unit, isOutOfPaper: Boolean, countdownSeconds: Int) {
        Text(stringResource(R.string.info_message_payment_success))
        if (isOutOfPaper) Text(stringResource(R.string.cannot_print_receipt_check_paper))
        // A negative count hides the number while the OK button stays, and zero still shows as 0.
        if (countdownSeconds >= 0) Text(countdownSeconds.toString())
        Button(onClick = onNavigateToIntroScreen) { Text(stringResource(R.string.ok)) }
    }

    /** The payment failed: its message and the way back. */
    @Composable
    fun showIcon(errorMessage: ErrorMessage?, onCancel: () -> Unit) {
        // With no error message, the general failure text stands in.
        Text(errorMessage?.render() ?: stringResource(R.string.error_general_failure))
        OutlinedButton(onClick = onCancel) { Text(stringResource(R.string.close)) }
    }
}
