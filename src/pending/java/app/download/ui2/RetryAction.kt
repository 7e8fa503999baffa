/*
 * Callback object that sends OrderSaleAction.Retry to the handler on every invocation.
 */
package app.download.ui2

class RetryAction(val controller: OrderSaleActionHandler) : () -> Unit {
    override fun invoke() {
        controller(OrderSaleAction.Retry)
    }
}
