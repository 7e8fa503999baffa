package app.billing2

import app.bill.BillItem
import app.cash.sqldelight.db.SqlCursor

/** Maps a billItemNoteEntity row, read by column position, to its entity. */
class BillItemNoteRowMapper(private val queries: Any) : (SqlCursor) -> BillItemNoteEntity {
    override fun invoke(cursor: SqlCursor): BillItemNoteEntity = BillItemNoteEntity(
        id = cursor.getString(0)!!,
        bill_item_id = BillItem.BillItemId(cursor.getString(1)!!),
        predefined_text_item_id = cursor.getLong(2),
        text = cursor.getString(3)!!,
        enabled = cursor.getBoolean(4)!!,
    )
}
