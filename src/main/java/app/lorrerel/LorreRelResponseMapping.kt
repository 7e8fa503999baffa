/*
 * Wraps a response type as a successful response for the given request id, so that a reply can be
 * built from a type alone.
 */
package app.lorrerel

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

fun LorreRelResponseTypeDto.toMessage(requestId: String): LorreRelResponseDto =
    LorreRelResponseDto(
        requestId = requestId,
        result = LorreRelResponseResultDto.Success(this)
    )
