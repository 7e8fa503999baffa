/*
 * Holds the immutable state of the discount screen. By default it is unloaded, offers every
 * DiscountType, and has nothing selected and no error.
 */
package discount3

import app.discount.Discount
import app.sale2.SaleItemHeader
import common.model.ErrorModel
import sale.discount.DiscountType

data class DiscountUiState(
    val isScreenDataLoaded: Boolean = false,
    val discountHeader: DiscountHeader? = null,
    val itemDiscount: Discount? = null,
    val availableDiscountOptions: List<DiscountType> = DiscountType.entries,
    val selectedDiscount: DiscountType? = null,
    val infoMessageError: ErrorModel? = null,
) {

    /**
     * Tells a discount on one sale item, whose header may be null, apart from a discount on the
     * whole document.
     */
    sealed interface DiscountHeader {
        data class ItemDiscount(val saleItemHeader: SaleItemHeader?) : DiscountHeader
        data object DocumentDiscount : DiscountHeader
    }

}
