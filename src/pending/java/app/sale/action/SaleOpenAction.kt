package app.sale.action

/**
 * Invoking this with no input always sends SaleOpenEvent to the callback.
 */
internal class SaleOpenAction(private val callback: (SaleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(SaleOpenEvent)
    }
}
