/*
 * Holds everything the pre-activation screen renders. The defaults describe an idle screen with no
 * operations, no error and both dialogs hidden.
 */
package appmanagement.preactivation

import appmanagement.presentation.UiState

data class PreActivationAppManagementScreenUiState(
  val isLoading: Boolean = false,
  val criticalError: Boolean = false,
  val appOperationList: List<PreActivationAppOperationUiState> = emptyList(),
  val rebootDialogUiState: UiState = UiState.Hidden,
  val isCancelPendingOperationsDialogVisible: Boolean = false,
  val onFinishActivityTriggered: Boolean = false,
)
