package app.payments.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.R
import app.dimens.LocalSpacing
import checkout.model.PaymentOption
import checkout.model.SubPaymentItem
import payment2.PaymentType
import ui.resources.asString

/** The basic payment options (cash, card, other); a disabled option can't be chosen. */
@Composable
fun PaymentList(
    paymentItems: List<PaymentOption>,
    paymentTransactionItemModifier: Modifier?,
    onPaymentClicked: (PaymentOption) -> Unit,
) = Row(horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small)) {
    paymentItems.forEach { option ->
        Button(onClick = { onPaymentClicked(option) }, modifier = paymentTransactionItemModifier ?: Modifier, enabled = option.isEnabled) {
            Text(option.name.asString())
        }
    }
}

/** The chosen option's fixed amounts (such as cash notes), each paid at its value. */
@Composable
fun SubPaymentList(subPaymentItems: List<SubPaymentItem>, onClick: (SubPaymentItem) -> Unit) =
    Row(horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small)) {
        subPaymentItems.forEach { item -> Button(onClick = { onClick(item) }) { Text(item.name) } }
    }

/** The other payment types, each paying the rest of the bill, and the way to their settings. */
@Composable
fun OtherPaymentList(
    otherPayments: List<PaymentType>,
    onClick: (PaymentType) -> Unit,
    modifier: Modifier = Modifier,
    settingsAction: () -> Unit,
) = Column(modifier) {
    otherPayments.forEach { type -> Button(onClick = { onClick(type) }) { Text(type.name.orEmpty()) } }
    TextButton(onClick = settingsAction) { Text(stringResource(R.string.settingsTitle)) }
}

/** The tablet's basic payment options in [columnCount] columns; the chosen one is marked. */
@Composable
fun PaymentList(
    paymentItems: List<PaymentOption>,
    selectedItem: PaymentOption?,
    onItemClick: (PaymentOption) -> Unit,
    columnCount: Int,
) = LazyVerticalGrid(columns = GridCells.Fixed(columnCount)) {
    items(paymentItems.size) { index ->
        val option = paymentItems[index]
        Button(onClick = { onItemClick(option) }, enabled = option.isEnabled) {
            Text((if (option == selectedItem) "✓ " else "") + option.name.asString())
        }
    }
}

/** The other payment types in a grid, each paying the rest of the bill. */
@Composable
fun PaymentsList(paymentItems: List<PaymentType>, onItemClick: (PaymentType) -> Unit, color: Color, columns: GridCells) =
    LazyVerticalGrid(columns = columns) {
        items(paymentItems.size) { index ->
            val type = paymentItems[index]
            Button(onClick = { onItemClick(type) }, colors = ButtonDefaults.buttonColors(backgroundColor = color)) { Text(type.name.orEmpty()) }
        }
    }

/** One fixed amount of a payment type (such as a cash note), paid at its value. */
@Composable
fun PaymentsItemContent(payment: SubPaymentItem, color: Color, onPaymentClick: (SubPaymentItem) -> Unit) =
    Button(onClick = { onPaymentClick(payment) }, colors = ButtonDefaults.buttonColors(backgroundColor = color)) { Text(payment.name) }
