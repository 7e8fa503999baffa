/*
 * Turns a tables map configuration into the GetTablesMapConfiguration response type, with the
 * configuration object itself as the response payload.
 */
package app.lorrerel.handler

import app.print.order.TablesMapConfigurationDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

object TablesMapConfigResponseMapper : (TablesMapConfigurationDto) -> LorreRelResponseTypeDto {
    override fun invoke(result: TablesMapConfigurationDto): LorreRelResponseTypeDto {
        return LorreRelResponseTypeDto.GetTablesMapConfiguration(result)
    }
}
