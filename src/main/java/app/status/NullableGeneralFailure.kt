/*
 * PaymentError wrapper whose throwable is optional and null by default, printed under the General
 * label.
 */
package app.status

data class NullableGeneralFailure(val throwable: Throwable? = null) : PaymentError {
    override fun toString(): String = "General(throwable=$throwable)"
}
