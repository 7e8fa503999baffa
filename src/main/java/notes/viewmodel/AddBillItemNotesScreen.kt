/*
 * Shows the bill item's notes dialog bound to AddBillItemNotesViewModel: a title, one NoteCard per
 * note with the view model itself as its NoteActions, a footer that adds a typed note, and save
 * and cancel buttons.
 */
package notes.viewmodel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.billpayment.notes.AddBillItemNotesUiState
import app.datepicker.ConfirmDialogContent
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import notes.ui2.AddNewNoteFooter
import notes.ui2.NoteCard
import sk.aldatra.kit.feature.sale.common.R as SaleR

/** The dialog of the sale route AddBillItemNotes: the item's notes to tick, a new one, save. */
@Composable
fun AddBillItemNotesScreen(viewModel: AddBillItemNotesViewModel = hiltViewModel()) {
    // Starts from a default-constructed state until the view model's combined flow emits its first
    // value.
    val state by viewModel.uiState.collectAsStateWithLifecycle(AddBillItemNotesUiState())
    Surface {
        Column(modifier = Modifier.fillMaxWidth().padding(LocalSpacing.current.medium)) {
            Text(stringResource(SaleR.string.edit_notes), style = LocalExtendedTypography.current.material.h6)
            // Notes appear in the map's insertion order; each tap goes straight back to the view
            // model, which replaces that entry.
            state.notes.forEach { note -> NoteCard(noteActions = viewModel, note = note) }
            AddNewNoteFooter(onAddNote = viewModel::addNote)
            // Confirm runs save on the view model, and cancel runs navigateUp, which emits the end
            // event without saving.
            ConfirmDialogContent(
                confirmText = stringResource(SaleR.string.save),
                confirmEnabled = state.isSaveButtonEnabled,
                onConfirm = viewModel::save,
                onCancel = viewModel::navigateUp,
            )
        }
    }
}
