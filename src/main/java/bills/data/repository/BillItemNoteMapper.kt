/*
 * Converts each emitted list of note entities into BillItemNote objects and forwards the whole
 * list downstream, one emission out for each emission in.
 */
package bills.data.repository

import app.bill.BillItemNote
import app.billing2.BillItemNoteEntity
import app.text.TextBlock
import kotlinx.coroutines.flow.FlowCollector

class BillItemNoteMapper<T>(
    private val upstream: FlowCollector<List<BillItemNote>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the List type is checked by this cast, so an element of another type fails inside
        // the map below.
        val entities = value as List<BillItemNoteEntity>
        val mapped = entities.map { entity ->
            BillItemNote(
                BillItemNote.Id(entity.id),
                entity.bill_item_id,
                entity.predefined_text_item_id?.let {
                    // A null predefined text item id stays null instead of being wrapped.
                    TextBlock.TextItem.TextItemId(it)
                },
                entity.text,
                entity.enabled
            )
        }
        upstream.emit(mapped)
    }
}
