// Stand-in for the card payment terminal (a device reached through the fiscal module), which
// can't be had here. It never reports a payment as made: confirm() answers "not confirmed", so the
// checkout asks the cashier to confirm the card payment by hand.
package terminal

/**
 * The card terminal the checkout asks before it records a card payment.
 */
open class PaymentTerminal {

    /** Listener for terminal status changes, created on first use; the stand-in's ignores them. */
    val statusListener: Lazy<(Any?) -> Any?> = lazy { { _: Any? -> Unit } }

    /** Whether the terminal confirmed the last card payment. The stand-in answers unpaid. */
    open suspend fun confirm(): Boolean = false
}
