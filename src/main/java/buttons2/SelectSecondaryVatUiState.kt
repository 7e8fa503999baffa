/*
 * Models the dialog's three states: loading, loaded with the primary and secondary VAT groups each
 * flagged as selected or not, and failure.
 */
package buttons2

import vat.VatGroup

sealed interface SelectSecondaryVatUiState {
    data object Loading : SelectSecondaryVatUiState

    data class Data(
        val primaryVat: VatGroupItem,
        val secondaryVat: VatGroupItem
    ) : SelectSecondaryVatUiState

    data object Failure : SelectSecondaryVatUiState

    data class VatGroupItem(
        internal val vatGroup: VatGroup,
        val isSelected: Boolean
    )
}
