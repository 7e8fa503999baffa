package drarono.actions

import sale.discount.DiscountType

/**
 * What the discount dialog reports: closing it, choosing a discount type, confirming an amount,
 * and the add and cancel buttons shown for an existing item discount.
 */
sealed interface DiscountAction {
    /** The close button of the item header. */
    data object DismissDialog : DiscountAction

    /** The close button of the plain dialog title. */
    data object CloseClick : DiscountAction

    data class DiscountTypeSelected(val type: DiscountType) : DiscountAction

    /** A confirmed amount for the given discount type. */
    data class InputConfirmed(val type: DiscountType, val value: Double) : DiscountAction

    data object AddDiscountClick : DiscountAction

    data object DismissDialogClick : DiscountAction
}
