/*
 * Turns each list of bill items from the upstream flow into checkout display rows, one row per
 * item, in the same order. Collecting wraps the given collector in a CheckoutBillItemsCollector
 * and collects upstream into it, so mapping runs again on every emission and nothing is kept
 * between emissions. The enriched flag decides whether quantity controls can appear, includeVat
 * chooses the minimum quantity, and the settings store gives a fallback maximum.
 */
package payment.checkout

import app.bill.BillItem
import app.checkout.model.CheckoutBillItem
import app.currency.MonetaryFormatter
import app.ui.quantitycontrols.QuantityControlsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.resources.StringResource

class CheckoutBillItemsFlow(
    private val upstream: Flow<List<BillItem>>,
    private val enriched: Boolean,
    private val dependencies: CheckoutDependencies,
    private val includeVat: Boolean,
) : Flow<List<CheckoutBillItem>> {

    /**
     * Each call starts its own upstream collection with a new collector, so this flow can be
     * collected more than once.
     */
    override suspend fun collect(collector: FlowCollector<List<CheckoutBillItem>>) {
        upstream.collect(
            CheckoutBillItemsCollector(
                downstream = collector,
                enriched = enriched,
                dependencies = dependencies,
                includeVat = includeVat,
            )
        )
    }

    class CheckoutBillItemsCollector(
        private val downstream: FlowCollector<List<CheckoutBillItem>>,
        private val enriched: Boolean,
        private val dependencies: CheckoutDependencies,
        private val includeVat: Boolean,
    ) : FlowCollector<List<BillItem>> {

        override suspend fun emit(value: List<BillItem>) {
            // Name joins plu and name with a space, skipping nulls: plu "12" and name "Milk" give
            // "12 Milk", and both null give an empty text.
            downstream.emit(
                value.map { billItem ->
                    CheckoutBillItem(
                        billItemId = billItem.id,
                        name = StringResource(text = listOfNotNull(billItem.plu, billItem.name).joinToString(" ")
                        ),
                        description = billItem.articleText1,
                        price = MonetaryFormatter.formatMonetary(
                            value = billItem.unitPriceInclVat
                        ),
                        quantityControlsState = if (enriched) {
                            // Quantity can only be edited when more than one unit may be sold
                            val maxSaleQuantity = billItem.maxSaleQuantity ?: Double.MAX_VALUE
                            // A null maxSaleQuantity counts as unlimited, so the controls show and
                            // the maximum falls back to the settings scale; a limit of 1.0 or less
                            // hides them.
                            if (maxSaleQuantity > 1.0) {
                                QuantityControlsState.QuantityControlsVisible(
                                    quantity = billItem.quantity,
                                    minSaleQuantity = if (includeVat) {
                                        0.0
                                    } else {
                                        // The minimum is the measure unit's default value, or 0.0
                                        // when the unit or its default is null.
                                        billItem.measureUnit?.defaultValue?.toDouble() ?: 0.0
                                    },
                                    maxSaleQuantity = billItem.maxSaleQuantity ?: dependencies.settingsProvider.getScale()
                                )
                            } else {
                                QuantityControlsState.QuantityControlsHidden
                            }
                        } else {
                            QuantityControlsState.QuantityControlsHidden
                        }
                    )
                }
            )
        }
    }
}
