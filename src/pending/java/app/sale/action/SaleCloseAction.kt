package app.sale.action

/**
 * Closing the sale reaches the callback as DepositEvent, with no arguments.
 */
internal class SaleCloseAction(private val callback: (SaleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(DepositEvent)
    }
}
