/*
 * Renders one failed order print as a card: the bill title, the order number with its print
 * status, then each printer's title and address followed by the items sent to it. Retry and Cancel
 * both pass only the order's id to the caller.
 */
package app.checkout.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.bill.BillOrder.BillOrderId
import app.bill.BillOrderAndPrinterItems

/**
 * One order of the failed order prints: its bill, number, print state and the items per printer,
 * with Retry and Cancel for the order.
 */
@Composable
fun BillItemView(
    item: BillOrderAndPrinterItems,
    onRetryAction: (BillOrderId) -> Unit,
    onOmitAction: (BillOrderId) -> Unit,
) {
    Card {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(item.billTitle)
            // An order without a number shows a dash in its place. The print status is shown
            // through its string form.
            Text("${stringResource(R.string.order_number)}: ${item.orderNumber ?: "-"} (${item.printStatus})")
            item.printersAndItems.forEach { printerAndItems ->
                Text("${printerAndItems.printer.title} ${printerAndItems.printer.address}")
                // Each item line is its quantity followed by its title, both as plain string forms
                // without formatting.
                printerAndItems.items.forEach { Text("${it.quantity} ${it.title}") }
            }
            Row {
                TextButton(onClick = { onRetryAction(item.orderId) }) { Text(stringResource(R.string.retry)) }
                TextButton(onClick = { onOmitAction(item.orderId) }) { Text(stringResource(R.string.cancel)) }
            }
        }
    }
}
