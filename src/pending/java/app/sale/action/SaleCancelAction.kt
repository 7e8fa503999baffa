package app.sale.action

/**
 * Turns a parameterless cancel click into SaleCancelEvent for the callback.
 */
internal class SaleCancelAction(private val callback: (SaleEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(SaleCancelEvent)
    }
}
