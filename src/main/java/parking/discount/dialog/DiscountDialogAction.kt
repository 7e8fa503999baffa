/*
 * Lists the events the discount dialog can receive: three plain commands, a chosen discount type,
 * a confirmed type with its numeric value, and a snackbar result paired with an optional product.
 */
package parking.discount.dialog

import common.model.ProductEntity
import sale.discount.DiscountType
import ui.common.SnackbarResult

internal sealed interface DiscountDialogAction {

    data object CancelDialog : DiscountDialogAction
    data object EditDiscount : DiscountDialogAction
    data object RemoveDiscount : DiscountDialogAction

    data class DiscountSelected(val discountType: DiscountType) : DiscountDialogAction

    data class InputConfirmed(
        val discountType: DiscountType,
        val value: Double,
    ) : DiscountDialogAction

    data class InfoMessageErrorResult(
        val result: SnackbarResult,
        val error: ProductEntity?,
    ) : DiscountDialogAction
}
