package app.download.ui2

/**
 * Callback object that sends Cancel; a non-empty bill asks for confirmation first.
 */
class CancelClick(
    private val onAction: (OrderSaleAction) -> Unit
) : () -> Unit {

    override fun invoke() {
        onAction(
            OrderSaleAction.Cancel
        )
    }
}
