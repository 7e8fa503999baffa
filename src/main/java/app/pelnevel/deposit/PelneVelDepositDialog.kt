/*
 * Builds the deposit dialog UI. DepositDialogScreen collects the view model's combined state and
 * chooses one of three views. DepositDialogContent renders the cancellable dialog header and the
 * amount input. User input goes back as DialogEvent values through a single onAction callback into
 * the view model, and the state it updates recomposes this screen.
 */
package app.pelnevel.deposit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog2.DialogEvent
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.indicator.NumberInput
import app.keyboard.ButtonMode
import app.ui.components3.Toolbar
import app.ui.dialog.showDialog
import app.ui.result.showResultDialog

@Composable
internal fun DepositDialogContent(
    currencySymbol: String,
    onAction: (action: DialogEvent) -> Unit,
) {
    Surface {
        Column(
            modifier = Modifier.padding(LocalSpacing.current.small),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            horizontalAlignment = Alignment.Start
        ) {
            showDialog(
                onCancel = {
                    onAction(DialogEvent.CancelDialog)
                },
                title = DepositDialogLambdas.loadingLambda,
            )
            NumberInput(
                onConfirm = { number ->
                    onAction(DialogEvent.DepositAmountConfirm(number))
                },
                modifier = Modifier,
                label = stringResource(
                    R.string.day_opening_deposit_label,
                    currencySymbol
                ),
                backgroundColor = LocalExtendedColors.current.backgroundSecondary,
                buttonMode = ButtonMode.ActionMode.ClearableState.DefaultClearable,
            )
        }
    }
}

@Composable
internal fun DepositDialogScreen(
    viewModel: PelneVelDepositDialogViewModel = hiltViewModel<PelneVelDepositDialogViewModel>(),
) {

    // The flow is collected only while the lifecycle is at least STARTED. The default
    // PelneVelDepositUiState (not loading, no message, empty currency symbol) is shown until the
    // flow first emits.
    val uiState = viewModel.state.collectAsStateWithLifecycle(initialValue = PelneVelDepositUiState()).value
    Box(
        modifier = Modifier.fillMaxWidth(1f),
        contentAlignment = Alignment.Center,
    ) {
        // Branches are checked in order, so loading hides any info message. For example, isLoading
        // true with a message present shows only the Toolbar.
        when {

            uiState.isLoading -> {
                Toolbar()
            }

            uiState.infoMessageUiState != null -> {
                showResultDialog(
                    infoMessage = uiState.infoMessageUiState,
                    onResult = { viewModel.onAction(DialogEvent.InfoMessageResult(it)) }
                )
            }

            else -> {
                // Passing viewModel::onAction as a reference lets the content report cancellation
                // and confirmed amounts without holding the view model itself.
                DepositDialogContent(
                    currencySymbol = uiState.currencySymbol,
                    onAction = viewModel::onAction
                )
            }
        }
    }
}
