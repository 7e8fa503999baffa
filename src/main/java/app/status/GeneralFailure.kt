/*
 * Wraps a required throwable as a PaymentError, printed under the General label.
 */
package app.status

data class GeneralFailure(val throwable: Throwable) : PaymentError {
    override fun toString(): String = "General(throwable=$throwable)"
}
