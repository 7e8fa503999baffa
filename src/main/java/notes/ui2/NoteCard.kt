/*
 * Renders one note as a full-width row with a checkbox and the note text. It keeps no state of its
 * own and reports row clicks and checkbox changes to noteActions.
 */
package notes.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.bill.BillItemNote
import notesscreen.NoteActions
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography

@Composable
fun NoteCard(
    noteActions: NoteActions,
    note: BillItemNote
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { noteActions.onNoteClick(note) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The checkbox shows note.enabled and does not flip locally, so it changes only when the
        // caller passes in a note whose flag onNoteCheckedChange has updated.
        Checkbox(
            checked = note.enabled,
            onCheckedChange = { checked -> noteActions.onNoteCheckedChange(note, checked) },
            colors = CheckboxDefaults.colors(
                checkedColor = LocalExtendedColors.current.material.primary
            )
        )
        // The text has no maxLines or overflow setting, so a long note wraps onto more lines and
        // the row grows taller.
        Text(
            text = note.text,
            style = LocalExtendedTypography.current.material.body1
        )
    }
}
