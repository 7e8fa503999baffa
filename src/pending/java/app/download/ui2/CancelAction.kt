package app.download.ui2

class CancelAction(val controller: OrderSaleActionHandler) : () -> Unit {
    /**
     * Each call sends Cancel to the controller it was built with.
     */
    override fun invoke() {
        controller(OrderSaleAction.Cancel)

    }
}
