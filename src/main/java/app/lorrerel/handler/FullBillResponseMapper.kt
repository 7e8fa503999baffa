/*
 * Maps a fetched FullBillDto to the GetFullBill response type. The same bill object is passed into
 * the reply payload.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

object FullBillResponseMapper : (FullBillDto) -> LorreRelResponseTypeDto {
    override fun invoke(fullBill: FullBillDto): LorreRelResponseTypeDto {
        return LorreRelResponseTypeDto.GetFullBill(fullBill)
    }
}
