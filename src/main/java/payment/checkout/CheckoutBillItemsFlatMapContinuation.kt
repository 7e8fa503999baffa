package payment.checkout

import app.bill.Bill
import app.bill.isInvoiceOrCancellation
import app.checkout.model.CheckoutBillItem
import app.currency.MonetaryFormatter
import app.ui.quantitycontrols.QuantityControlsState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import ui.resources.StringResource

/**
 * Emits every list from the chosen flow into this collector and suspends until that flow
 * completes.
 */
suspend fun FlowCollector<List<CheckoutBillItem>>.emitCheckoutBillItems(
    reusableBill: Bill?,
    checkoutId: String,
    dependencies: CheckoutDependencies,
    showItemPrices: Boolean,
    allowQuantityEditing: Boolean
) {
    // Invoices and cancellations show a single summary row instead of the bill items
    val flow = if (
        reusableBill?.type != null &&
        reusableBill.type.isInvoiceOrCancellation()
    ) {
        // One-shot flow that emits this single-row list once and completes. The row has no
        // billItemId, and its price is the bill's totalSumIncDisc.
        flowOf(
            listOf(
                CheckoutBillItem(
                    billItemId = null,
                    name = StringResource(
                        resId = 2131756068,
                        args = arrayOf(reusableBill.reference ?: "")
                    ),
                    description = null,
                    price = MonetaryFormatter.formatMonetary(
                        value = reusableBill.totalSumIncDisc
                    ),
                    quantityControlsState = QuantityControlsState.QuantityControlsHidden
                )
            )
        )
    } else {
        // Otherwise rows come from the repository. showItemPrices turns on quantity controls, and
        // allowQuantityEditing picks the minimum quantity.
        CheckoutBillItemsFlow(
            upstream = dependencies.repository.getItemsFlow(checkoutId).filterNotNull(),
            enriched = showItemPrices,
            dependencies = dependencies,
            includeVat = allowQuantityEditing
        )
    }
    emitAll(flow)
}
