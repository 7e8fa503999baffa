package checkout.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.billpayment.event.PaymentEvent
import app.currency.MonetaryFormatter
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.indicator.NumberInput
import app.rentevel.presentation.RenteVelAction
import app.rentevel.presentation.RenteVelUiState
import checkout.model.BillPaymentUiState
import checkout.model.CheckoutPriceBarUiState
import checkout.model.PaymentOption
import checkout.model.SubPaymentItem
import checkout.model.TotalCheckoutAmount
import checkout.ui.CheckoutCompactScreenUiState
import checkout.ui.CheckoutCompactScreenUiState.PaymentContainerUiState
import checkout.ui.CheckoutExpandedScreenUiState
import checkout.ui.CheckoutExpandedScreenUiState.RightPaneData.KeyboardInputState
import checkout.ui.CheckoutExpandedScreenUiState.RightPaneData.SubcategoryState
import checkout2.CheckoutAmountInputData
import payment2.PaymentType
import ui.resources.asString

/** The phone layout: the payment panel shows one of its states (options, other types, amount). */
@Composable
internal fun CheckoutCompactScreen(
    uiState: CheckoutCompactScreenUiState,
    onAction: (PaymentEvent) -> Unit,
    overlayState: RenteVelUiState,
    onRenteVelAction: (RenteVelAction) -> Unit,
    onClose: () -> Unit,
) = CheckoutLayout(uiState.priceBarUiState, uiState.billPayments, overlayState, onAction, onRenteVelAction, onClose) {
    when (val container = uiState.paymentContainerUiState) {
        is PaymentContainerUiState.BasicPaymentsWithSubPayments -> {
            PaymentOptions(container.basicPaymentItems, onAction)
            SubPayments(container.subPaymentItems, onAction)
        }
        is PaymentContainerUiState.OtherPayments -> PaymentTypes(container.otherPayments, onAction)
        is PaymentContainerUiState.InputAmount -> container.totalCheckoutAmount?.let { AmountInput(it, onAction) }
    }
}

/** The tablet layout: the payment options, the chosen option's sub-payments or types and the amount side by side. */
@Composable
internal fun CheckoutExpandedScreen(
    uiState: CheckoutExpandedScreenUiState,
    onAction: (PaymentEvent) -> Unit,
    overlayState: RenteVelUiState,
    onRenteVelAction: (RenteVelAction) -> Unit,
) = CheckoutLayout(uiState.priceBarUiState, uiState.billPayments, overlayState, onAction, onRenteVelAction, onClose = { onAction(PaymentEvent.CancelPayment) }) {
    val pane = uiState.rightPaneData
    PaymentOptions(pane.basicPaymentItems, onAction)
    when (val subcategory = pane.subcategoryState) {
        is SubcategoryState.SubcategorySubPayments -> SubPayments(subcategory.subPaymentItems, onAction)
        is SubcategoryState.SubcategoryOtherPayments -> PaymentTypes(subcategory.otherPaymentTypes, onAction)
        SubcategoryState.SubcategoryEmpty -> Unit
    }
    (pane.keyboardInputState as? KeyboardInputState.KeyboardInputEnabled)?.let { AmountInput(it.totalCheckoutAmount, onAction) }
}

/** The totals, the payments on the bill (a tap removes one) and the payment panel below them. */
@Composable
private fun CheckoutLayout(
    priceBar: CheckoutPriceBarUiState,
    billPayments: List<BillPaymentUiState>,
    overlayState: RenteVelUiState,
    onAction: (PaymentEvent) -> Unit,
    onRenteVelAction: (RenteVelAction) -> Unit,
    onClose: () -> Unit,
    paymentPanel: @Composable ColumnScope.() -> Unit,
) = Column(
    modifier = Modifier.fillMaxSize().padding(LocalSpacing.current.medium),
    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onClose) { Text(stringResource(R.string.close)) }
        if (overlayState.isPreliminaryFeatureAvailable) {
            TextButton(onClick = { onRenteVelAction(RenteVelAction.OnPrintRenteVelClicked) }) {
                Text(stringResource(R.string.preliminary_bill))
            }
        }
    }
    Text("${stringResource(R.string.total)}: ${priceBar.totalAmount}")
    Text("${stringResource(R.string.paid)}: ${priceBar.totalAmountReceived}")
    Text("${stringResource(R.string.to_pay)}: ${priceBar.totalAmountRemaining}")
    billPayments.forEach { payment ->
        TextButton(onClick = { onAction(PaymentEvent.RemoveBillPayment(payment)) }) {
            Text("${payment.billPayment.paymentTypeInfo.name.orEmpty()} ${MonetaryFormatter.formatMonetary(payment.billPayment.total)}")
        }
    }
    paymentPanel()
}

@Composable
private fun PaymentOptions(options: List<PaymentOption>, onAction: (PaymentEvent) -> Unit) = Row(
    horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
) {
    options.forEach { option ->
        Button(onClick = { onAction(PaymentEvent.SelectBasicPayment(option)) }, enabled = option.isEnabled) {
            Text(option.name.asString())
        }
    }
}

@Composable
private fun SubPayments(items: List<SubPaymentItem>, onAction: (PaymentEvent) -> Unit) = Row(
    horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
) {
    items.forEach { item ->
        Button(onClick = { onAction(PaymentEvent.SelectPaymentType(item.paymentType, item.value)) }) { Text(item.name) }
    }
}

@Composable
private fun PaymentTypes(types: List<PaymentType>, onAction: (PaymentEvent) -> Unit) = Column {
    types.forEach { type ->
        Button(onClick = { onAction(PaymentEvent.SelectPaymentType(type, null)) }) { Text(type.name.orEmpty()) }
    }
}

/** The amount to pay with the chosen type, prefilled with what is left; confirming pays it. */
@Composable
private fun AmountInput(total: TotalCheckoutAmount, onAction: (PaymentEvent) -> Unit) = NumberInput(
    onConfirm = { onAction(PaymentEvent.TotalCheckoutAmountInputConfirm(total.paymentType, CheckoutAmountInputData(it))) },
    modifier = Modifier,
    value = total.formattedAmount,
    label = total.paymentType.name,
    backgroundColor = LocalExtendedColors.current.material.background,
)
