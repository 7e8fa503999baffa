/*
 * Function object that ignores its Unit argument and always returns the
 * UnsubscribeFromFailedPrintOrders response type.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto.UnsubscribeFromFailedPrintOrders

internal object LorreRelResponseTypeMapper : (Unit) -> LorreRelResponseTypeDto {
    override fun invoke(p1: Unit): LorreRelResponseTypeDto = UnsubscribeFromFailedPrintOrders
}
