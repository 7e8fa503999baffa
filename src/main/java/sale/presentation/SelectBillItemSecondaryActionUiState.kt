/*
 * Holds the screen state; its defaults describe the screen before loading, with no header, no
 * actions and not loaded.
 */
package sale.presentation

import app.sale2.SaleItemHeader

data class SelectBillItemSecondaryActionUiState(
    val saleItemHeader: SaleItemHeader? = null,
    val secondaryActionItems: List<SecondaryActionItem> = emptyList(),
    val isScreenDataLoaded: Boolean = false,
)
