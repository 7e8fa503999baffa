/*
 * Wraps the whole list of bill orders with their printer items, as given, in a
 * GetFailedPrintOrders response. An empty list is wrapped the same way.
 */
package app.lorrerel.handler

import app.print.order.BillOrderAndPrinterItemsDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

object PrintOrdersResponseMapper : (List<BillOrderAndPrinterItemsDto>) -> LorreRelResponseTypeDto {
    override fun invoke(result: List<BillOrderAndPrinterItemsDto>): LorreRelResponseTypeDto {
        return LorreRelResponseTypeDto.GetFailedPrintOrders(result)
    }
}
