/*
 * One note row for a bill item: an optional predefined text id, the text and an enabled flag.
 */
package app.billing2

import app.bill.BillItem

data class BillItemNoteEntity(
  val id: String,
  val bill_item_id: BillItem.BillItemId,
  val predefined_text_item_id: Long?,
  val text: String,
  val enabled: Boolean,
) {
  class Adapter
}
