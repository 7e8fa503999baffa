/*
 * Maps a Unit result to the fixed UnsubscribeFromParkedBillsCount response, returning the same
 * object every call.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

internal object ToTypeResponse : Function1<Unit, LorreRelResponseTypeDto.UnsubscribeFromParkedBillsCount> {

    override fun invoke(p1: Unit) = LorreRelResponseTypeDto.UnsubscribeFromParkedBillsCount
}
