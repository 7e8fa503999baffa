/*
 * Builds the full note list for one bill item. Every existing note is kept, and a new disabled
 * note is appended for each predefined text item that no existing note links to yet. The class is
 * called as a suspend function that takes the predefined items and the existing notes.
 */
package app.vallalio.usecase

import app.bill.BillItem
import app.bill.BillItemNote
import app.flow.CoreUtils
import app.text.TextBlock

/**
 * Merges the existing notes of the bill item with the predefined notes
 * which are not included already in the existing notes.
 */
internal class AvailableNotesInvoke(
    dependencies: BillItemNotesDependencies,
    private val billItemId: BillItem.BillItemId,
) : suspend (List<TextBlock.TextItem>, List<BillItemNote>) -> List<BillItemNote> {
    override suspend operator fun invoke(
        billItemNotes: List<TextBlock.TextItem>,
        existingNotes: List<BillItemNote>,
    ): List<BillItemNote> {
        // Existing notes come first and unchanged, so the output keeps their order, and new notes
        // follow in predefined item order.
        val notesToAdd =
            mutableListOf<BillItemNote>().apply {
                addAll(existingNotes)
            }

        // Example: existing notes linked to items A and B, with predefined items A, B and C, give
        // the two existing notes plus one new note for C. Matching is only against existingNotes,
        // so an item id repeated in billItemNotes adds one note per repeat.
        billItemNotes.forEach { textItem ->
            if (existingNotes.none { it.predefinedTextItemId == textItem.id }) {
                // Each new note gets a random UUID id, copies the predefined item's text and id,
                // and starts disabled.
                val billItemNote =
                    BillItemNote(
                        id = BillItemNote.Id(CoreUtils.randomUuid()),
                        billItemId = billItemId,
                        predefinedTextItemId = textItem.id,
                        text = textItem.text,
                        enabled = false,
                    )
                notesToAdd.add(billItemNote)
            }
        }
        return notesToAdd
    }
}
