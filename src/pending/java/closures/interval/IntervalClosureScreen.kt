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
import app.datepicker.showDatePickerDialog
import app.datepicker.showMessageDialog
import app.datetime.picker.PrintDialog
import app.printing.PrintMode
import app.dimens.LocalSpacing
import app.ui.components.PreviewLargeSpacing
import app.ui.components3.Toolbar
import ui.datetime.DateText
import app.common.presentation.AppColors
import closures.interval.IntervalClosureScreenAction.DialogAction
import closures.interval.IntervalClosureScreenUiState.DateField

/**
 * Stateless screen: it only renders the given state and reports every user event through onAction,
 * so the host owns all state changes.
 */
@Composable
fun IntervalClosureScreen(
    state: IntervalClosureScreenUiState,
    onAction: (IntervalClosureScreenAction) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        IntervalClosureContent(state = state, onAction = onAction)

        // date picker dialog
        val datesUiState = state.selectDatesUiState
        // A null activeDialogType means no date picker is shown, so at most one of the two pickers
        // is open at a time.
        datesUiState.activeDialogType?.let { dialogType ->
            val initialDate = when (dialogType) {
                DateField.SINCE -> datesUiState.sinceDate
                DateField.TILL -> datesUiState.tillDate
            }

            showDatePickerDialog(
                initialDateMillis = initialDate,
                onDismiss = { onAction(DialogAction.CloseDialogAction) },
                onConfirm = { onAction(DialogAction.ConfirmDialogAction(it, activeDialog = dialogType)) },
                border = AppColors.defaultBorderStroke,
            )
        }

        // The print dialog appears as soon as text commands exist. Closing it navigates up instead
        // of only hiding the dialog.
        state.intervalClosureTextCommands?.let {
            PrintDialog(
                mode = PrintMode.INTERVAL,
                textCommands = it,
                doPrint = { onAction(IntervalClosureScreenAction.PrintClosureAction) },
                closeDialog = { onAction(IntervalClosureScreenAction.NavigateUpAction) },
                errorMessage = null,
            )
        }

        if (state.isLoading) {
            Toolbar()
        }

        // The message dialog stays up until CloseErrorDialogAction clears errorMessage from the
        // state.
        state.errorMessage?.let {
            showMessageDialog(
                it.render(),
                onDismiss = { onAction(IntervalClosureScreenAction.CloseErrorDialogAction) },
            )
        }
    }
}

@Composable
fun IntervalClosureScreenHost(viewModel: IntervalClosureScreenViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes after.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    IntervalClosureScreen(state = state, onAction = viewModel::onAction)
}

@Composable
fun IntervalClosureContent(state: IntervalClosureScreenUiState, onAction: (IntervalClosureScreenAction) -> Unit) {
    ContentPanel(
        modifier = Modifier
            .fillMaxHeight()
            .padding(LocalSpacing.current.medium),
        text = ClosureDialogs.dialogComposable,
        content = {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start,
            ) {
                DateText(
                    date = state.selectDatesUiState.sinceDate,
                    label = stringResource(2131756658),
                    onClick = { onAction(DialogAction.ShowDialogAction(activeDialog = DateField.SINCE)) },
                )

                PreviewLargeSpacing()

                DateText(
                    date = state.selectDatesUiState.tillDate,
                    label = stringResource(2131756706),
                    onClick = { onAction(DialogAction.ShowDialogAction(activeDialog = DateField.TILL)) },
                )
            }
        },
        footer = {
            ConfirmDialogContent(
                closeDialog = { onAction(CloseSelectIntervalDatesAction) },
                confirmBtnEnabled = state.intervalDatesAvailable,
                confirmAction = { onAction(ConfirmSelectIntervalDatesAction) },
            )
        },
    )

}
