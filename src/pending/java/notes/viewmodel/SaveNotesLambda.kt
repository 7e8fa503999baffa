package notes.viewmodel

import app.bill.BillItemNote
import app.billing2.BillItemNoteEntity
import kotlinx.coroutines.withContext

/**
 * Every note in state is saved, and emitEnd runs only after the write on the data source
 * dispatcher returns.
 */
val saveNotes: suspend AddBillItemNotesViewModel.() -> Unit = {
    val list = notesState.value.values.toList()
    val itemRepository = updateBillItemNotes.itemRepository
    val noteEntities = list.map { note: BillItemNote ->
        BillItemNoteEntity(
            note.id,
            note.name,
            note.groupId?.value,
            note.text,
            note.isChecked,
        )
    }
    val dataSource = itemRepository.dataSource
    withContext(dataSource.dispatcher) {
        dataSource.saveBillItemNotes(noteEntities)
    }
    navigationManager.emitEnd()
}
