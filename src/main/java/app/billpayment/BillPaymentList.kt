/*
 * Shows a scrolling column with one text line per sale item, then one clickable row per payment
 * giving its type name, its total and a button labelled with the cancel string. Both taps only
 * call back with the payment, and the caller decides what changes.
 */
package app.billpayment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.catalog2.BillItem
import app.currency.MonetaryFormatter
import checkout.model.BillPaymentUiState

/**
 * The bill's items, then its payments: a tap selects a payment, its remove button takes it off the
 * bill. [header] follows the payments.
 */
@Composable
fun BillPaymentList(
    billPayments: List<BillPaymentUiState>,
    bill: List<BillItem.SaleItem>,
    onItemClick: (BillPaymentUiState) -> Unit,
    onDeleteClick: (BillPaymentUiState) -> Unit,
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit = {},
) = Column(modifier.verticalScroll(rememberScrollState())) {
    bill.forEach { item ->
        Text("${item.name} ${item.quantity} × ${MonetaryFormatter.formatMonetary(item.finalPrice)}")
    }
    billPayments.forEach { payment ->
        Row(Modifier.fillMaxWidth().clickable { onItemClick(payment) }) {
            // A payment type with no name shows only the total, because orEmpty turns null into an
            // empty string.
            Text("${payment.billPayment.paymentTypeInfo.name.orEmpty()} ${MonetaryFormatter.formatMonetary(payment.billPayment.total)}")
            // The button sits inside the clickable row and takes its own tap, so pressing it calls
            // onDeleteClick rather than onItemClick.
            TextButton(onClick = { onDeleteClick(payment) }) { Text(stringResource(R.string.cancel)) }
        }
    }
    header()
}
