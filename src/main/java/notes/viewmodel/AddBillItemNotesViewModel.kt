/*
 * Loads a bill item's saved kitchen notes once, merges them with the predefined notes its list
 * still offers, and keeps them in a map that ticks, additions and the screen all read. A loading
 * flag is combined with the map into the UI state. Ticks and additions can change the map before
 * loading ends, and the loaded notes are then merged in beneath them.
 */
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
import app.codelists.TextTypesSyncContext
import app.text.TextBlock
import app.vallalio.usecase.AvailableNotesInvoke
import app.vallalio.usecase.BillItemNotesDependencies
import app.vallalio.usecase.BillItemNotesFlow
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import notesscreen.NoteActions
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * The kitchen notes of one bill item (the sale route AddBillItemNotes): tick, add and save them. The
 * predefined notes of the item's list (its article's text code list) that it has not got yet come unticked.
 */
class AddBillItemNotesViewModel internal constructor(
    savedStateHandle: SavedStateHandle,
    val billItemRepository: BillItemRepositoryImpl,
    val navigationManager: EventSink,
    textTypes: TextTypesSyncContext,
) : ViewModel(), NoteActions {

    /**
     * The item id comes from the typed route arguments, so this view model needs the
     * AddBillItemNotes route in its saved state.
     */
    val billItemId = savedStateHandle.toRoute<SaleRoute.AddBillItemNotes>(SaleRoute.AddBillItemNotes.typeMap).billItemId

    /** The notes by id, in the order they were loaded or added. */
    val notesState = MutableStateFlow<Map<BillItemNote.Id, BillItemNote>>(emptyMap())
    private val loading = MutableStateFlow(true)

    /**
     * Recomputed whenever the notes or the flag change; the last argument is the inverse of
     * loading, so it is true only once the load has finished.
     */
    internal val uiState = combine(notesState, loading) { notes, isLoading ->
        AddBillItemNotesUiState(notes.values.toList(), isLoading, !isLoading)
    }

    private val notesDependencies = BillItemNotesDependencies(billItemRepository, textTypes)

    init {
        viewModelScope.launch {
            // Skips loading and failure states and waits for the first successful list of saved
            // note rows; until one arrives, the loading flag stays true.
            val rows = billItemRepository.dataSource.findBillItemById(billItemId.value)
                .filterIsInstance<LoadState.Success<List<BillItemNoteEntity>>>().first()
            val saved = rows.data.map { row ->
                BillItemNote(
                    BillItemNote.Id(row.id), row.bill_item_id,
                    row.predefined_text_item_id?.let { TextBlock.TextItem.TextItemId(it) }, row.text, row.enabled,
                )
            }
            val predefined = BillItemNotesFlow(billItemRepository.observeItems(billItemId.value), notesDependencies).first()
            val notes = AvailableNotesInvoke(notesDependencies, billItemId)(predefined, saved)
            // A note added while they load stays after them.
            notesState.update { added -> notes.associateBy { it.id } + added }
            // Cleared only after the map is filled, so no state reports a finished load without
            // its notes.
            loading.value = false
        }
    }

    /**
     * A tap on the row flips the note's current tick through the same path as the checkbox.
     */
    override fun onNoteClick(note: BillItemNote) = onNoteCheckedChange(note, !note.enabled)

    override fun onNoteCheckedChange(note: BillItemNote, checked: Boolean) {
        // Replacing the entry under the same id keeps its position in the map; the copy is made
        // from the note the row last showed.
        notesState.update { it + (note.id to note.copy(enabled = checked)) }
    }

    /** A typed note is added ticked. */
    fun addNote(text: String) {
        // A fresh random id keeps added notes from replacing each other or a loaded note; the
        // predefined item id is null because the text was typed.
        val note = BillItemNote(BillItemNote.Id(CoreUtils.randomUuid()), billItemId, null, text, true)
        notesState.update { it + (note.id to note) }
    }

    fun save() {
        // Runs in the view model's scope, so a save still under way is cancelled if the view model
        // is cleared.
        viewModelScope.launch { saveNotes() }
    }

    fun navigateUp() {
        viewModelScope.launch { navigationManager.emitEnd() }
    }
}
