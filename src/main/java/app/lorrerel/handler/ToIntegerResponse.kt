/*
 * Wraps a possibly null order number in the GetNewShopScopedOrderNumber response type; null passes
 * through unchanged.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

internal object ToIntegerResponse : Function1<Int?, LorreRelResponseTypeDto.GetNewShopScopedOrderNumber> {

    override fun invoke(number: Int?) = LorreRelResponseTypeDto.GetNewShopScopedOrderNumber(number)
}
