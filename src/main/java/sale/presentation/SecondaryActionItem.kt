/*
 * Lists the secondary actions the screen can offer, each with the string resource used as its
 * title.
 */
package sale.presentation

import androidx.annotation.StringRes
import sale.R

enum class SecondaryActionItem(@StringRes val titleRes: Int) {
    STOCK(R.string.stock),
    UPDATE_NOTES(R.string.edit_notes),
    UPDATE_VAT(R.string.edit_vat),
    SELECT_SECONDARY_VAT(R.string.select_secondary_vat_rates)
}
