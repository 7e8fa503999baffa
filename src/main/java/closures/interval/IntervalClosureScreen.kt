/*
 * Draws the interval closure screen from one immutable UI state and sends every user interaction
 * back as a ClosureAction through onAction. The host collects the view model's state flow and
 * forwards actions to the view model's onAction. Over the content panel, the screen adds optional
 * layers. It shows a date picker while a field is being edited, a print dialog once report lines
 * exist, a toolbar while loading and a message dialog for errors. They are drawn in that order
 * inside a Box, so later ones stack on top of earlier ones.
 */
package closures.interval

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.datepicker.ConfirmDialogContent
import app.datepicker.ContentPanel
import app.datepicker.DatePickerDialogHost.showDatePickerDialog
import app.datepicker.MessageDialog.showMessageDialog
import app.datetime.picker.PrintDialog
import app.print.PrintType
import app.dimens.LocalSpacing
import app.ui.components.PreviewLargeSpacing
import app.ui.components3.Toolbar
import ui.datetime.DateText
import closures.interval.ClosureAction.DialogAction
import closures.interval.IntervalClosureScreenUiState.DateField

@Composable
fun IntervalClosureScreen(
    state: IntervalClosureScreenUiState,
    onAction: (ClosureAction) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The content is drawn first so that every conditional layer below overlays it inside the
        // Box.
        IntervalClosureContent(state = state, onAction = onAction)

        // date picker dialog
        val datesUiState = state.selectDatesUiState
        // The picker exists only while a field is active and starts at that field's current date,
        // which may be null. For example, opening TILL before any till date is chosen gives a null
        // initial date.
        datesUiState.activeDialogType?.let { dialogType ->
            val initialDate = when (dialogType) {
                DateField.SINCE -> datesUiState.sinceDate
                DateField.TILL -> datesUiState.tillDate
            }

            // Confirming sends the picked value tagged with the field the picker was opened for,
            // so since and till stay apart. Dismissing sends Close.
            showDatePickerDialog(
                initialDate = initialDate,
                onDismiss = { onAction(DialogAction.Close) },
                onDateSelected = { onAction(DialogAction.Confirm(it, type = dialogType)) },
            )
        }

        // Non-null report lines bring up the print dialog, and cancelling it sends NavigateUp
        // rather than a close-dialog action.
        state.intervalClosureTextCommands?.let {
            PrintDialog(
                type = PrintType.INTERVAL,
                textCommands = it,
                onPrint = { onAction(ClosureAction.PrintClosure) },
                onCancel = { onAction(ClosureAction.NavigateUp) },
            )
        }

        // The toolbar is added only while loading, on top of the content.
        if (state.isLoading) {
            Toolbar()
        }

        // The error is rendered into the dialog text, and closing the dialog sends
        // CloseErrorDialog.
        state.errorMessage?.let {
            showMessageDialog(
                it.render(),
                onClose = { onAction(ClosureAction.CloseErrorDialog) },
            )
        }
    }
}

@Composable
fun IntervalClosureScreenHost(viewModel: IntervalClosureScreenViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, and the
    // view model's flow supplies the initial empty state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    IntervalClosureScreen(state = state, onAction = viewModel::onAction)
}

@Composable
fun IntervalClosureContent(state: IntervalClosureScreenUiState, onAction: (ClosureAction) -> Unit) {
    // Cancel and dismissal outside the panel both send CloseSelectIntervalDatesAction, while
    // confirm is enabled only when intervalDatesAvailable is true.
    ContentPanel(
        modifier = Modifier
            .fillMaxHeight()
            .padding(LocalSpacing.current.medium),
        content = ClosureDialogs.dialogComposable,
        supportingContent = {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each date row shows its stored date and, when tapped, asks to open the picker
                // for its own field.
                DateText(
                    date = state.selectDatesUiState.sinceDate,
                    text = stringResource(2131756658),
                    onClick = { onAction(DialogAction.Show(type = DateField.SINCE)) },
                )

                PreviewLargeSpacing()

                DateText(
                    date = state.selectDatesUiState.tillDate,
                    text = stringResource(2131756706),
                    onClick = { onAction(DialogAction.Show(type = DateField.TILL)) },
                )
            }
            ConfirmDialogContent(
                onCancel = { onAction(CloseSelectIntervalDatesAction) },
                confirmEnabled = state.intervalDatesAvailable,
                onConfirm = { onAction(ConfirmSelectIntervalDatesAction) },
            )
        },
        onDismiss = { onAction(CloseSelectIntervalDatesAction) },
    )

}
