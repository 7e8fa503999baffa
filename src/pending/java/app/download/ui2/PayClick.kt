package app.download.ui2

/**
 * Callback object that sends Pay; payment begins with the locator number check.
 */
class PayClick(
    private val onAction: (OrderSaleAction) -> Unit
) : () -> Unit {

    override fun invoke() {
        onAction(
            OrderSaleAction.Pay
        )
    }
}
