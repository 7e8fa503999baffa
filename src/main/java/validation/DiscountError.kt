/*
 * Defines the discount validation failures as singleton objects of a sealed interface, so callers
 * can match them exhaustively; toString gives each object's name.
 */
package validation

import common.model.ValidationError

sealed interface DiscountError : ValidationError {

    data object NotGreaterThanZero : DiscountError {
        override fun toString() = "NotGreaterThanZero"
    }

    data object OutOfRange : DiscountError {
        override fun toString() = "OutOfRange"
    }

    data object GreaterThanTotalSum : DiscountError {
        override fun toString() = "GreaterThanTotalSum"
    }

    data object ReturnedItems : DiscountError {
        override fun toString() = "ReturnedItems"
    }
}
