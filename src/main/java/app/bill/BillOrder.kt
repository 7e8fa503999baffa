/*
 * Immutable bill order record holding its two order numbers, creation instant, print job status
 * and failed printer ids.
 */
package app.bill

import kotlinx.datetime.Instant

import app.printer2.Printer
import print.model.PrintJobStatus

data class BillOrder(
	val id: BillOrderId,
	val shopScopedOrderNumber: Int?,
	val billScopedOrderNumber: Int,
	val createdAt: Instant,
	val printStatus: PrintJobStatus,
	val failedPrinters: List<Printer.PrinterId>,
) {

	@JvmInline
	value class BillOrderId(val value: String) {
		// Printed in the short "Id(value=...)" form
		override fun toString(): String = "Id(value=$value)"
	}

}
