/*
 * Postpone dialog state. By default the dialog is hidden and postponing is allowed.
 */
package app.management.runtime

import appmanagement.presentation.CountDownUiState

data class PostponeDialogUiState(
    val isVisible: Boolean = false,
    val isPostponeEnabled: Boolean = true,
    val countDownUiState: CountDownUiState = CountDownUiState(0, 0)
)
