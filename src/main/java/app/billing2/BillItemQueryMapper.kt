package app.billing2

import app.bill.BillItem.BillItemId

/**
 * Maps a note row; the bill item id stays wrapped.
 */
object BillItemQueryMapper : Function5<String, BillItemId, Long?, String, Boolean, BillItemNoteEntity> {
    override fun invoke(
        id: String,
        billItemIdValue: BillItemId,
        predefinedTextItemPosition: Long?,
        text: String,
        isRequired: Boolean,
    ) = BillItemNoteEntity(
        id,
        billItemIdValue,
        predefinedTextItemPosition,
        text,
        isRequired,
    )
}
