/*
 * Serializable snapshot of a bill order with its items grouped by target printer: each
 * PrinterAndItemsDto pairs one printer's title and address with the item lines it prints.
 */
package app.print.order

import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

@Serializable
data class BillOrderAndPrinterItemsDto(
    val billTitle: String,
    val createdAt: Instant,
    val orderId: String,
    val orderNumber: Int?,
    val printStatus: PrintStatus,
    val printersAndItems: List<PrinterAndItemsDto>
) {
    @Serializable
    data class PrinterAndItemsDto(
        val printer: OrderPrinterDto,
        val items: List<OrderItemDto>
    ) {
        @Serializable
        data class OrderItemDto(val title: String, val quantity: String)

        @Serializable
        data class OrderPrinterDto(val title: String, val address: String)
    }
}
