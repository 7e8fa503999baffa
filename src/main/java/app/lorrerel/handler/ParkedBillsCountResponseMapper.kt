/*
 * Wraps a parked bills count in GetParkedBillsCount through toInt, so a Double 3.7 becomes 3 and
 * out-of-range Longs lose high bits.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

object ParkedBillsCountResponseMapper : (Number) -> LorreRelResponseTypeDto {
    override fun invoke(count: Number): LorreRelResponseTypeDto {
        return LorreRelResponseTypeDto.GetParkedBillsCount(count.toInt())
    }
}
