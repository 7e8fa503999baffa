/*
 * Builds the item discount UI state positionally from the enabled flag, an item header and current
 * discount taken from the bill item (null when it is null), the offered types, the selected type
 * and the error.
 */
package drarono

import app.bill.BillItem
import common.model.ErrorModel
import sale.discount.DiscountType
import discount3.DiscountUiState as ItemDiscountUiState
import layout.toBillItemHeader

fun itemDiscountState(
    isEnabled: Boolean,
    bill: BillItem?,
    discountType: DiscountType?,
    error: ErrorModel?,
    discounts: List<DiscountType>
): ItemDiscountUiState = ItemDiscountUiState(
            isEnabled,
            ItemDiscountUiState.DiscountHeader.ItemDiscount(
                bill?.toBillItemHeader()
            ),
            bill?.discount,
            discounts,
            discountType,
            error
        )
