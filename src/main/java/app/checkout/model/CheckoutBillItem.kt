/*
 * Groups what a checkout row holds: an optional bill item id, a string-resource name, optional
 * description, price text and quantity-control state.
 */
package app.checkout.model

import app.bill.BillItem
import app.ui.quantitycontrols.QuantityControlsState
import ui.resources.StringResource

data class CheckoutBillItem(
    val billItemId: BillItem.BillItemId?,
    val name: StringResource,
    val description: String?,
    val price: String,
    val quantityControlsState: QuantityControlsState
)
