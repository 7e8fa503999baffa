/*
 * Holds the runtime app management screen state; the defaults give an idle screen with no errors,
 * no operations, hidden dialogs and no finish request.
 */
package app.management.runtime

import appmanagement.presentation.UiState

data class RuntimeAppManagementScreenUiState(
    val isLoading: Boolean = false,
    val criticalError: Boolean = false,
    val appOperationList: List<RuntimeAppOperationUiState> = listOf(),
    val postponeDialogUiState: PostponeDialogUiState = PostponeDialogUiState(),
    val rebootDialogUiState: UiState = UiState.Hidden,
    val onFinishActivityTriggered: Boolean = false
)
