/*
 * Builds the local tables map configuration from the remote one and stores it, but only when the
 * shouldPrepare check asks for it.
 */
package sale.usecase

import app.lorrerel.LorreRelRepository
import app.tables.config.TablesMapConfigurationDataSource
import sale.overview.usecase.ShouldPrepareTablesMapConfigurationUseCase
import sk.aldatra.kit.provider.lorrerel.data.model.dto.TableTypeDto
import tables.model.MapPosition
import tables.model.MapShape
import tables.model.TablesMapConfiguration
import tables.model.TablesMapTableData

class PrepareTablesMapConfigurationUseCase(
	private val repository: LorreRelRepository,
	private val mapConfigStore: TablesMapConfigurationDataSource,
	private val client: ShouldPrepareTablesMapConfigurationUseCase
) {
	/**
	 * Returns true when no preparation is needed or when the configuration was stored. Returns
	 * false only when the fetch gives null, and in that case nothing is saved.
	 */
	suspend fun prepareTablesMap(): Boolean {
		if (!client.shouldPrepare()) {
			return true
		}
		val mapConfig = repository.fetchTablesMapConfiguration() ?: return false
		// Each remote table is copied field by field, and its DTO type is mapped to the MapShape
		// of the same name.
		val tables = mapConfig.tables.map { table ->
			TablesMapTableData(
				tableId = table.id,
				groupId = table.groupId,
				name = table.name,
				position = MapPosition(
					table.position.x,
					table.position.y
				),
				size = table.size,
				rotation = table.rotation,
				type = when (table.type) {
					TableTypeDto.CIRCLE -> MapShape.CIRCLE
					TableTypeDto.RECTANGLE -> MapShape.RECTANGLE
					TableTypeDto.SQUARE -> MapShape.SQUARE
				},
			)
		}
		mapConfigStore.saveTablesMapConfiguration(
			TablesMapConfiguration(tables = tables)
		)
		return true
	}
}
