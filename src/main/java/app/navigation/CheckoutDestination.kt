package app.navigation

/** The kiosk checkout's destination: each bill keeps its own view model under [viewModelKey]. */
object CheckoutDestination {
    fun viewModelKey(billId: String): String = "checkout_$billId"
}
