package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

/**
 * Wraps the failed print orders list, unchanged, into the response variant sent to the client.
 */
object PrintOrdersResponseMapper : (List<LorreRelItem>) -> LorreRelResponseTypeDto {
    override fun invoke(result: List<LorreRelItem>): LorreRelResponseTypeDto {
        return LorreRelResponseTypeDto.GetFailedPrintOrders(result)
    }
}
