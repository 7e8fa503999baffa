/*
 * Holds everything the screen renders as one immutable value, with balances kept as preformatted
 * strings.
 */
package gallatro

import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

/**
 * The defaults give an empty state: blank balance strings, no items or selection, isDiffExpected
 * true, and every other flag off or null.
 */
data class GallaTroScreenUiState(
    val drawerBalance: String = "",
    val currentBalance: String = "",
    val diffBalance: String = "",
    val isDiffExpected: Boolean = true,
    val items: List<GallaTroItemUiState> = emptyList(),
    val currentlySelectedItem: GallaTroItemUiState? = null,
    val currentlySelectedCoinValueWithCurrency: String = "",
    //Loading
    val isLoading: Boolean = false,
    val keyboardAvailable: Boolean = false,
    val printButtonVisible: Boolean = false,
    //Error
    val errorMessage: ErrorMessage? = null,
    //Info
    val infoMessageUiState: InfoMessageUiState? = null
)
