package app.soldenor

import app.sale2.SaleItemHeader
import vat.VatGroup

/**
 * The VAT dialog's state; the no-argument instance is the state before anything is loaded.
 */
data class VatUiState(
    val billItem: SaleItemHeader? = null,
    val vatState: List<VatGroup> = emptyList(),
    val isLoading: Boolean = false,
)
