/*
 * Wraps the open tabs transfer object as the payload of a GetOpenTabs response message.
 */
package app.lorrerel.handler

import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

internal val TabsToResponseMapper = { tabs: OpenTabsDto ->
    LorreRelResponseTypeDto.GetOpenTabs(tabs)
}
