package app.download.ui2

/**
 * Callback object that sends Decrement for the tapped bill line.
 */
class DecrementClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (BillItemUiState) -> Unit {

    override fun invoke(item: BillItemUiState) {
        onAction(
            OrderSaleAction.ItemQuantityAction.Decrement(item = item)
        )
    }
}
