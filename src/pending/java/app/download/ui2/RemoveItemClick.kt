package app.download.ui2

/**
 * Starts removal; the line is removed only after confirmation.
 */
class RemoveItemClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (BillItemUiState) -> Unit {

    override fun invoke(item: BillItemUiState) {
        onAction(
            OrderSaleAction.RemoveBillItem(item = item)
        )
    }
}
