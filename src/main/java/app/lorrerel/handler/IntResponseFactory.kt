/*
 * Wraps the current parked-bills count in a SubscribeToParkedBillsCount response and tags it with
 * the request id, so the subscriber can match each update to its subscription.
 */
package app.lorrerel.handler

import app.lorrerel.toMessage
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

object IntResponseFactory : (String, Int) -> LorreRelResponseDto {

    override fun invoke(requestId: String, data: Int): LorreRelResponseDto {
        return LorreRelResponseTypeDto.SubscribeToParkedBillsCount(data)
            .toMessage(requestId = requestId)
    }
}
