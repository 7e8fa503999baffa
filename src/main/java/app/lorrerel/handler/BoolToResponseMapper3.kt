package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

/**
 * Wraps the printing-enabled flag in an IsIxviVexEnabled response.
 */
internal val BoolToResponseMapper3 = { value: Boolean ->
    LorreRelResponseTypeDto.IsIxviVexEnabled(value)
}
