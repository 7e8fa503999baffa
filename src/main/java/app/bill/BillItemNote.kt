/*
 * Holds one free-text note attached to a bill item by its id, optionally linked to the predefined
 * text item it came from, with a flag saying whether it is enabled.
 */
package app.bill

import app.text.TextBlock.TextItem.TextItemId

data class BillItemNote(
    val id: Id,
    val billItemId: BillItem.BillItemId,
    val predefinedTextItemId: TextItemId?,
    val text: String,
    val enabled: Boolean,
) {
    @JvmInline
    value class Id(val value:String)

    override fun toString(): String {
        return "BillItemNote(id=$id, billItemId=$billItemId, predefinedTextItemId=$predefinedTextItemId, text=$text, enabled=$enabled)"
    }


}
