/*
 * Draws the closures overview from one OverviewScreenUiState: a Scaffold with top bar, bottom bar
 * and content, plus overlays in the same Box for loading, the interval dialog, the date-time
 * picker, the print preview, errors and results. The screen keeps no state of its own. Each
 * overlay is shown or hidden only by fields of uiState. User input goes back out through onAction,
 * mostly by way of small callback classes, while onDialogAction reaches only the content.
 */
package app.closures.overview

import app.datepicker.MessageDialog.showMessageDialog

import app.datetime.picker.showDateTimePicker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.datepicker.MessageDialog.showMessageDialog
import app.datetime.picker.PrintDialog
import app.datetime.picker.showDateTimePicker
import app.print.PrintType
import app.ui.result.showResultDialog

@Composable
fun StateScreen(
    uiState: OverviewScreenUiState,
    onAction: (OverviewScreenAction) -> Unit,
    onDialogAction: () -> Unit
) {
    val state = uiState
    Box {
        Scaffold(
            topBar = {
                OverviewTopBarContent(
                    onAction = onAction
                )
            },
            // Its one button opens the cash count.
            bottomBar = { OverviewBottomBarContent(onAction = onAction) },
            content = { innerPadding ->
                OverviewContent(
                    onAction = onAction,
                    dialogAction = onDialogAction,
                    innerPadding = innerPadding
                )
            }
        )

        // Composed after the Scaffold in the Box, so the full-size centred spinner draws over it
        // while isLoading is true; the Scaffold stays composed underneath.
        if (state.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        }

        // The whole interval dialog state is passed in, and its item-list and single-item actions
        // are wrapped around the same onAction.
        if (state.pluClosureIntervalDialogUiState.show) {
            PluClosureIntervalDialog(
                intervalDialogUiState = state.pluClosureIntervalDialogUiState,
                onAction = onAction,
                onShowPluItemsAction = ShowPluCallback(onAction),
                onShowSingleItemAction = ShowFirstOrderCallback(onAction)
            )
        }

        if (state.dateTimePickerDialog.show) {
            // The picker starts from the interval dialog's first or second date, matching
            // inputOrder.
            when (state.dateTimePickerDialog.inputOrder) {
                OverviewSlot.FIRST -> {
                    showDateTimePicker(
                        onConfirm = FirstDateCallback(onAction),
                        onDismiss = DismissCallback(onAction),
                        initialValue = state.pluClosureIntervalDialogUiState.since.localDateTime
                    )
                }
                OverviewSlot.SECOND -> {
                    showDateTimePicker(
                        onConfirm = SecondDateCallback(onAction),
                        onDismiss = DismissCallback2(onAction),
                        initialValue = state.pluClosureIntervalDialogUiState.till.localDateTime
                    )
                }
            }
        }

        // The dialog state is destructured for its lines; no lines show no print dialog at
        // all.
        state.closureDialogUiState?.let { (_, lines) ->
            if (lines.isNotEmpty()) {
                // PrintTypeCallback holds the state from this composition along with onAction,
                // while cancelling goes through ShowSingleCallback.
                PrintDialog(
                    type = PrintType.INTERVAL,
                    textCommands = lines,
                    onPrint = PrintTypeCallback(onAction, state),
                    onCancel = ShowSingleCallback(onAction)
                )
            }
        }

        // Shown on every composition while errorMessage is non-null, so it goes away only once the
        // state sets errorMessage back to null.
        state.errorMessage?.let { errorMessage ->
            showMessageDialog(
                text = errorMessage.render(),
                onClose = ShowInfoCallback(onAction)
            )
        }

        // Called on every composition with no check here; infoMessageUiState is passed as it is,
        // and showResultDialog decides what to draw.
        showResultDialog(
            infoMessage = state.infoMessageUiState,
            onResult = InfoMessageCallback(onAction)
        )
    }
}
