/*
 * Display data for one bill line, with its amounts already formatted as text.
 */
package app.sale.ui

import app.bill.BillItem

data class OrderBillItemUiState(
    val id: BillItem.BillItemId,
    val name: String,
    val quantity: String,
    val totalPrice: String,
    val currencySymbol: String,
    val unitPrice: UnitPrice,
    val isEditable: Boolean,
) {
    /**
     * Unit price text, with a flag for whether the UI shows it.
     */
    data class UnitPrice(
        val price: String,
        val isVisible: Boolean,
    )
}
