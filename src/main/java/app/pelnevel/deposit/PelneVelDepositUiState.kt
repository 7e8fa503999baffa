/*
 * Immutable screen snapshot; its defaults are the state shown before the first emission.
 */
package app.pelnevel.deposit

import ui.infomessage.InfoMessageUiState

data class PelneVelDepositUiState(
    val isLoading: Boolean = false,
    val infoMessageUiState: InfoMessageUiState? = null,
    val currencySymbol: String = "",
)
