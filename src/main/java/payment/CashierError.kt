/*
 * Wraps a single cashier error message as an immutable value.
 */
package payment

data class CashierError(
    val message: String = ""
)
