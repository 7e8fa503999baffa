package app.sale.action

/**
 * Discarding sends PaymentTypeCanceled; no payment type is passed along.
 */
internal class DiscardAction(private val callback: (SaleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(SaleEvent.InputEvent.PaymentTypeCanceled)
    }
}
