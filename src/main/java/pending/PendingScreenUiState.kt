/*
 * Holds what the pending screen shows; the defaults describe an idle screen.
 */
package pending

import ui.error.ErrorMessage

data class PendingScreenUiState(
    val phoneNumber: String = "",
    val isLoading: Boolean = false,
    val errorMessage: ErrorMessage? = null
)
