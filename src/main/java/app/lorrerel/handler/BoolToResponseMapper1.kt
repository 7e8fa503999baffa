/*
 * Wraps a Boolean result as the payload of a SetPaymentStarted response message.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

internal val BoolToResponseMapper1 = { value: Boolean ->
    LorreRelResponseTypeDto.SetPaymentStarted(value)
}
