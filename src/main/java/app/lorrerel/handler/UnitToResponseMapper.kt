/*
 * Maps any Unit result to the single UpdateOrderPrintStatus response object.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

internal val UnitToResponseMapper = { _: Unit ->
    LorreRelResponseTypeDto.UpdateOrderPrintStatus
}
