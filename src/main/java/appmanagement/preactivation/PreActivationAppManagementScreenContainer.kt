/*
 * Connects the Hilt-provided view model to the screen content, forwarding its click handlers and
 * collecting its state only while the lifecycle is at least started.
 */
package appmanagement.preactivation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
internal fun PreActivationAppManagementScreenContainer(
  viewModel: PreActivationAppManagementViewModel = hiltViewModel(),
  onDismiss: () -> Unit,
) {
  val state by viewModel.state.collectAsStateWithLifecycle()

  val onFinishActivityTriggered = state.onFinishActivityTriggered

  // Keyed on the flag, so the effect reruns only when the flag changes. onDismiss fires once when
  // the flag becomes true, not on every recomposition.
  LaunchedEffect(onFinishActivityTriggered) {
    if (state.onFinishActivityTriggered) {
      onDismiss()
    }
  }

  PreActivationScreenContent(
    state = state,
    onRebootDialogButtonClick = viewModel::onRebootDialogButtonClick,
    onCancelOperationsClick = viewModel::onCancelOperationsClick,
    onCancelOperationsDialogConfirm = viewModel::onCancelOperationsDialogConfirm,
    onCancelOperationsDialogDismiss = viewModel::onCancelOperationsDialogDismiss,
  )
}
