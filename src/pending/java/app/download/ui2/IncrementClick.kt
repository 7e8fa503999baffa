package app.download.ui2

/**
 * Callback object that sends Increment for the tapped bill line.
 */
class IncrementClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (BillItemUiState) -> Unit {

    override fun invoke(item: BillItemUiState) {
        onAction(
            OrderSaleAction.ItemQuantityAction.Increment(item = item)
        )
    }
}
