/*
 * Key selector returning a removed bill item's printer id, which may be null.
 */
package app.billprint

import app.bill.BillOrderRemovedItem
import app.printer2.Printer

internal object PrinterItemsExtractor : (BillOrderRemovedItem) -> Printer.PrinterId? {
    override fun invoke(removedItem: BillOrderRemovedItem): Printer.PrinterId? = removedItem.printerId
}
