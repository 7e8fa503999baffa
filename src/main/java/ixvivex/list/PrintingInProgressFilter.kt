/*
 * True only if the first item matching the filter's order is pending or in progress; no match
 * gives false.
 */
package ixvivex.list

import app.bill.BillOrder.BillOrderId
import app.bill.BillOrderAndPrinterItems
import print.model.PrintJobStatus

    internal fun printingInProgressFilter(
        items: List<BillOrderAndPrinterItems>,
        filter: BillOrderId?,
    ): Boolean = items.firstOrNull { it.orderId == filter }?.printStatus.let {
        it == PrintJobStatus.IN_PROGRESS || it == PrintJobStatus.PENDING
    }
