package app.closures.overview

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import app.datetime.picker.PrintDialog

@Composable
fun renderState(
    state: OverviewScreenUiState,
    onAction: (OverviewScreenAction) -> Unit,
    onDialogAction: (DialogAction<OverviewScreenAction>) -> Unit
) {
    // Box stacks its children, so each overlay below draws above the Scaffold and later ones draw
    // above earlier ones.
    Box {
        Scaffold(
            topBar = {
                OverviewTopBarContent(
                    onAction = onAction
                )
            },
            content = {
                OverviewContent(
                    onAction = onAction,
                    onDialogAction = onDialogAction
                )
            }
        )

        // The loading indicator covers the content but sits beneath any dialog declared after it.
        if (state.isLoading) {
            Toolbar()
        }

        if (state.pluClosureIntervalDialog.isShown) {
            PluClosureIntervalDialog(
                intervalDialogUiState = state.pluClosureIntervalDialog,
                onAction = onAction,
                onShowPluItemsAction = callback(onAction),
                onShowSingleItemAction = callback(onAction)
            )
        }

        if (state.dateTimePickerDialog.isShown) {
            // The picker starts from the interval dialog's first or second date, matching
            // setupOrder; any other order shows no picker.
            when (state.dateTimePickerDialog.setupOrder) {
                SetupOrder.FIRST -> {
                    showDateTimePicker(
                        onConfirm = callback(onAction),
                        onDismiss = callback(onAction),
                        initialValue = state.pluClosureIntervalDialog.firstDateTime.value
                    )
                }
                SetupOrder.SECOND -> {
                    showDateTimePicker(
                        onConfirm = callback(onAction),
                        onDismiss = callback(onAction),
                        initialValue = state.pluClosureIntervalDialog.secondDateTime.value
                    )
                }
                else -> {}
            }
        }

        // The dialog state is destructured into title and message; an empty message shows no print
        // dialog at all.
        state.closureDialog?.let { (title, message) ->
            if (message.isNotEmpty()) {
                PrintDialog(
                    title = title,
                    message = message,
                    onPrintNow = callback(onAction, state),
                    onPrintLater = callback(onAction),
                    onDismiss = null
                )
            }
        }

        // Any non-null error message is shown, stacked above every overlay declared before it.
        state.errorMessage?.let { errorMessage ->
            showMessageDialog(
                message = errorMessage.render(),
                onConfirm = callback(onAction)
            )
        }

        // Called on every composition with no visibility check here, unlike the overlays above.
        showResultDialog(
            resultDialogUiState = state.infoMessage,
            onDismiss = callback(onAction)
        )
    }
}
