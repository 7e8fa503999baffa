/*
 * Renders the pre-activation screen from one immutable state: optional reboot and
 * cancel-confirmation dialogs, a loading overlay, an error line, the list of app operations and a
 * cancel button. All user actions are passed up as callbacks, and their no-op defaults let the
 * screen be drawn from state alone. The cancel button appears only when at least one operation is
 * still downloading.
 */
package appmanagement.preactivation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.reboot.ui.showLoadingOverlay
import app.reboot.ui.showRebootDialog
import app.ui.components.PreviewTinySpacing
import app.common.presentation.optionalPadding
import appmanagement.presentation.UiState

@Composable
internal fun PreActivationScreenContent(
  state: PreActivationAppManagementScreenUiState,
  onRebootDialogButtonClick: () -> Unit = {},
  onCancelOperationsClick: () -> Unit = {},
  onCancelOperationsDialogConfirm: () -> Unit = {},
  onCancelOperationsDialogDismiss: () -> Unit = {},
) {
  val rebootDialogUiState = state.rebootDialogUiState
  // The type check smart-casts the state, so showRebootDialog receives the Visible variant; any
  // other variant shows no dialog.
  if (rebootDialogUiState is UiState.Visible) {
    showRebootDialog(rebootDialogUiState, onRebootDialogButtonClick)
  }
  if (state.isCancelPendingOperationsDialogVisible) {
    ConfirmDialog(
      onConfirm = onCancelOperationsDialogConfirm,
      onDismiss = onCancelOperationsDialogDismiss,
    )
  }
  Column(
    modifier = Modifier
      .fillMaxSize()
      .optionalPadding(LocalSpacing.current.medium),
    horizontalAlignment = Alignment.Start,
  ) {
    showLoadingOverlay(state.isLoading)

    PreviewTinySpacing()

    // The error line sits above the list and does not replace it, so operations still show
    // alongside a critical error.
    if (state.criticalError) {
      Text(
        text = stringResource(R.string.appmanagement_critical_error),
        color = LocalExtendedColors.current.material.error,
        style = LocalExtendedTypography.current.material.body1,
      )
      PreviewTinySpacing()
    }

    val appOperationList = state.appOperationList
    // With an empty list nothing below renders: no list, no spacer and no cancel button.
    if (appOperationList.isNotEmpty()) {
      LazyColumn(
        modifier = Modifier
          .fillMaxWidth(),
        contentPadding = PaddingValues(
          vertical = LocalSpacing.current.medium,
        ),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
      ) {
        items(
          items = appOperationList,
          itemContent = { appOperationUiState ->
            Content(
              operation = appOperationUiState,
            )
          },
        )
      }
      // The weighted spacer takes the remaining column height, pushing the cancel button to the
      // bottom.
      Spacer(modifier = Modifier.weight(1f))
      // For example, one operation Downloading and another in any other progress state is enough
      // to show the button; if none is downloading, the button is hidden.
      val isVisible = appOperationList.any {
        it.progress is OperationProgress.DownloadProgress.Downloading
      }
      if (isVisible) {
        Button(
          modifier = Modifier.fillMaxWidth(),
          onClick = onCancelOperationsClick,
          content = ButtonLambdas.buttonLambda,
        )
      }
    }
  }

}
