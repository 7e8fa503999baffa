/*
 * Shows the PLU closure's period as two buttons, since and till, whose labels join a string
 * resource with the state's formatted date text. A tap on either sends ShowDateTimePickerDialog
 * with that button's slot. The dialog shows whatever dates the state it is given holds.
 */
package app.closures.overview

import androidx.compose.foundation.layout.Column
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * The PLU closure's period: its since and till dates (each opens the date picker for its slot),
 * showing the closure or cancelling.
 */
@Composable
fun PluClosureIntervalDialog(
    intervalDialogUiState: PluClosureIntervalDialogUiState,
    onAction: (OverviewScreenAction) -> Unit,
    onShowPluItemsAction: () -> Unit,
    onShowSingleItemAction: () -> Unit,
) {
    // A tap outside or a back press runs the same callback as the Cancel button, so dismissing the
    // dialog counts as cancelling.
    AlertDialog(
        onDismissRequest = onShowSingleItemAction,
        title = { Text(stringResource(R.string.closure_pluClosure)) },
        text = {
            Column {
                // The since button opens the picker for slot FIRST, and the till button below
                // opens it for SECOND.
                TextButton(onClick = { onAction(OverviewScreenAction.ShowDateTimePickerDialog(OverviewSlot.FIRST)) }) {
                    Text(stringResource(R.string.closure_report_since) + " " + intervalDialogUiState.since.formattedText)
                }
                TextButton(onClick = { onAction(OverviewScreenAction.ShowDateTimePickerDialog(OverviewSlot.SECOND)) }) {
                    Text(stringResource(R.string.closure_report_till) + " " + intervalDialogUiState.till.formattedText)
                }
            }
        },
        confirmButton = { TextButton(onClick = onShowPluItemsAction) { Text(stringResource(R.string.confirm)) } },
        dismissButton = { TextButton(onClick = onShowSingleItemAction) { Text(stringResource(R.string.cancel)) } },
    )
}
