/*
 * Wraps a DiscountError as an invalid-discount reason, printed as Invalid(error=...).
 */
package app.bills.discount

import validation.DiscountError

data class InvalidDiscountState(
    val error: DiscountError
) {
    override fun toString(): String = "Invalid(error=$error)"
}
