/*
 * Wraps a snapshot of open tabs in a SubscribeToOpenTabs response and turns it into a message
 * tagged with the caller's request id, so the reply can be matched to its request.
 */
package app.lorrerel.handler

import app.lorrerel.toMessage
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

object BillDataResponseFactory : (String, OpenTabsDto) -> LorreRelResponseDto {
    override fun invoke(requestId: String, data: OpenTabsDto): LorreRelResponseDto {
        return LorreRelResponseTypeDto.SubscribeToOpenTabs(openTabs = data)
            .toMessage(requestId = requestId)
    }
}
