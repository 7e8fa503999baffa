/*
 * Wraps the Boolean outcome of parking a full bill in a ParkFullBill response type for the client.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

object BooleanResponseMapper : (Boolean) -> LorreRelResponseTypeDto {
    override fun invoke(result: Boolean): LorreRelResponseTypeDto {
        return LorreRelResponseTypeDto.ParkFullBill(result)
    }
}
