/*
 * Callback object that sends OrderSaleAction.Dismiss to the handler on every invocation.
 */
package app.download.ui2

class DismissAction(val controller: OrderSaleActionHandler) : () -> Unit {
    override fun invoke() {
        controller(OrderSaleAction.Dismiss)

    }
}
