package app.velritra.ui

import app.billing.aggregate.OpenTabUiState

/**
 * Selects each tab's id as the grid's stable item key.
 */
internal object OpenTabSelector : (OpenTabUiState) -> String {
    /**
     * Grid keys must be unique, so two tabs with the same orderId would make the grid throw.
     */
    override fun invoke(tab: OpenTabUiState): String = tab.orderId
}
