/*
 * Holds the flags describing the RenteVel screen. Every flag defaults to false, and the delegate
 * uses that default as its initial state.
 */
package app.rentevel.presentation

data class RenteVelUiState(
    val isPreliminaryFeatureAvailable: Boolean = false,
    val isPrintingBill: Boolean = false,
    val isRenteVelConfirmationDisplayed: Boolean = false,
    val isFailureDialogDisplayed: Boolean = false,
)
