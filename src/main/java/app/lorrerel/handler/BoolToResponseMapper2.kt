/*
 * Wraps a Boolean result as the payload of a SetPaymentCanceled response message.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

internal val BoolToResponseMapper2 = { value: Boolean ->
    LorreRelResponseTypeDto.SetPaymentCanceled(value)
}
