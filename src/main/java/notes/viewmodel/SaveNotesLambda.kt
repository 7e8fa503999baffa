/*
 * Writes every note in the view model's current notes state to the database, then ends navigation.
 * Each entity unwraps the note's id values, and a missing predefined text id stays null.
 */
package notes.viewmodel

import app.bill.BillItemNote
import app.billing2.BillItemNoteEntity
import kotlinx.coroutines.withContext

val saveNotes: suspend AddBillItemNotesViewModel.() -> Unit = {
    val list = notesState.value.values.toList()
    val noteEntities = list.map { note: BillItemNote ->
        BillItemNoteEntity(
            note.id.value,
            note.billItemId,
            note.predefinedTextItemId?.value,
            note.text,
            note.enabled,
        )
    }
    val dataSource = billItemRepository.dataSource
    // A note already saved keeps its id, so it is replaced rather than added again.
    withContext(dataSource.dispatcher) {
        // Navigation ends only after this block returns; with no notes it runs no inserts but
        // still ends navigation.
        dataSource.database.billItemNoteQueries.transaction {
            noteEntities.forEach { dataSource.database.billItemNoteQueries.insertOrReplace(it) }
        }
    }
    navigationManager.emitEnd()
}
