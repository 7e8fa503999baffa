/*
 * Flat view of one bill order: bill title, creation instant, order id, optional number and print
 * status, with its items grouped under each printer, identified here only by title and address
 * strings.
 */
package app.bill

import kotlinx.datetime.Instant

import print.model.PrintJobStatus

data class BillOrderAndPrinterItems(
	val billTitle: String,
	val createdAt: Instant,
	val orderId: BillOrder.BillOrderId,
	val orderNumber: Int?,
	val printStatus: PrintJobStatus,
	val printersAndItems: List<PrinterAndItems>,
) {
	data class PrinterAndItems(
		val printer: OrderPrinter,
		val items: List<OrderItem>,
	) {
		data class OrderPrinter(
			val title: String,
			val address: String,
		)

		data class OrderItem(val title: String, val quantity: String)
	}
}
