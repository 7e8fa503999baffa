/*
 * Models quantity controls as either hidden, or visible with the current quantity and its minimum
 * and maximum sale bounds.
 */
package app.ui.quantitycontrols

sealed interface QuantityControlsState {
    data object QuantityControlsHidden : QuantityControlsState
    data class QuantityControlsVisible(
        val quantity: Double,
        val minSaleQuantity: Double,
        val maxSaleQuantity: Double,
    ) : QuantityControlsState
}
