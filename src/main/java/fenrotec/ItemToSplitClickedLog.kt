/*
 * Lazily builds a warning log event that names a clicked item's id and its return flag.
 */
package fenrotec

import app.bill.BillItem
import logging.LogEvent

class ItemToSplitClickedLog(
    private val itemId: String,
    private val isReturn: Boolean,
) : () -> LogEvent {

    override fun invoke() = LogEvent.MessageEvent.WarningMessageEvent(
        message = "onItemToSplitClicked: ${BillItem.BillItemId(itemId)}, isReturn: $isReturn",
    )
}
