package app.billing2

/**
 * Maps a note row; the bill item id is unwrapped to its raw value.
 */
object BillItemQueryMapper : Function5<String, BillItemId, Long?, String, Boolean, BillItemNoteEntity> {
    override fun invoke(
        id: String,
        billItemIdValue: BillItemId,
        predefinedTextItemPosition: Long?,
        text: String,
        isRequired: Boolean,
    ) = BillItemNoteEntity(
        id = id,
        billItemIdValue = billItemIdValue.value,
        predefinedTextItemPosition = predefinedTextItemPosition,
        text = text,
        isRequired = isRequired,
    )
}
