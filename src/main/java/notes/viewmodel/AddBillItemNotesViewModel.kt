package notes.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bill.BillItemNote
import app.billing2.BillItemNoteEntity
import app.billpayment.notes.AddBillItemNotesUiState
import app.events.EventSink
import app.flow.CoreUtils
import app.status.LoadState
import app.text.TextBlock
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import notesscreen.NoteActions
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/** The kitchen notes of one bill item (the sale route AddBillItemNotes): tick, add and save them. */
class AddBillItemNotesViewModel(
    savedStateHandle: SavedStateHandle,
    val billItemRepository: BillItemRepositoryImpl,
    val navigationManager: EventSink,
) : ViewModel(), NoteActions {

    val billItemId = savedStateHandle.toRoute<SaleRoute.AddBillItemNotes>(SaleRoute.AddBillItemNotes.typeMap).billItemId

    /** The notes by id, in the order they were loaded or added. */
    val notesState = MutableStateFlow<Map<BillItemNote.Id, BillItemNote>>(emptyMap())
    private val loading = MutableStateFlow(true)

    internal val uiState = combine(notesState, loading) { notes, isLoading ->
        AddBillItemNotesUiState(notes.values.toList(), isLoading, !isLoading)
    }

    init {
        viewModelScope.launch {
            val rows = billItemRepository.dataSource.findBillItemById(billItemId.value)
                .filterIsInstance<LoadState.Success<List<BillItemNoteEntity>>>().first()
            // A note added while they load stays after them.
            notesState.update { added -> rows.data.associate { row ->
                val note = BillItemNote(
                    BillItemNote.Id(row.id), row.bill_item_id,
                    row.predefined_text_item_id?.let { TextBlock.TextItem.TextItemId(it) }, row.text, row.enabled,
                )
                note.id to note
            } + added }
            loading.value = false
        }
    }

    override fun onNoteClick(note: BillItemNote) = onNoteCheckedChange(note, !note.enabled)

    override fun onNoteCheckedChange(note: BillItemNote, checked: Boolean) {
        notesState.update { it + (note.id to note.copy(enabled = checked)) }
    }

    /** A typed note is added ticked. */
    fun addNote(text: String) {
        val note = BillItemNote(BillItemNote.Id(CoreUtils.randomUuid()), billItemId, null, text, true)
        notesState.update { it + (note.id to note) }
    }

    fun save() {
        viewModelScope.launch { saveNotes() }
    }

    fun navigateUp() {
        viewModelScope.launch { navigationManager.emitEnd() }
    }
}
