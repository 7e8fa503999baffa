/*
 * Records an item removed from a bill order, linking its bill item, the order it came from, and an
 * optional second order, bill and printer.
 */
package app.bill

import app.printer2.Printer
import app.provider.articles.MeasureUnit

data class BillOrderRemovedItem(
	val id: RemovedItemId,
	val billItemId: BillItem.BillItemId,
	val originalBillOrder: BillOrder,
	val billOrder: BillOrder?,
	val billId: Bill.BillId?,
	val name: String,
	val quantity: Double,
	val measureUnit: MeasureUnit?,
	val printerId: Printer.PrinterId?,
) {

	@JvmInline
	value class RemovedItemId(val value: String) {
		// Printed in the short "Id(value=...)" form
		override fun toString(): String = "Id(value=$value)"
	}
}
