/*
 * Wraps the list of failed print orders, each with its printer items, in a
 * SubscribeToFailedPrintOrders response tagged with the request id; an empty list is wrapped the
 * same way.
 */
package app.lorrerel.handler

import app.lorrerel.toMessage
import app.print.order.BillOrderAndPrinterItemsDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

object ListResponseFactory : (String, List<BillOrderAndPrinterItemsDto>) -> LorreRelResponseDto {

    override fun invoke(requestId: String, data: List<BillOrderAndPrinterItemsDto>): LorreRelResponseDto {
        return LorreRelResponseTypeDto.SubscribeToFailedPrintOrders(data)
            .toMessage(requestId = requestId)
    }
}
