/*
 * Maps table-group viewport records between the data source and the map model. It streams
 * successful loads as viewport data and writes changes back through the source. Coordinates and
 * scale are converted to Float when read and to Double when written.
 */
package tables.map.data

import app.status.LoadState
import app.tables.config.TableGroupViewportDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import tables.model.MapPosition
import tables.model.TableGroupMapViewportData
import viewport.TableGroupViewportEntity

class TablesMapViewportRepositoryImpl(
    private val source: TableGroupViewportDataSource,
) {
    /**
     * Only Success states pass through filterIsInstance, and any other LoadState emission is
     * dropped, so collectors get nothing until a successful load arrives.
     */
    val tagProvider: Flow<List<TableGroupMapViewportData>> =
        source.getSession()
                .filterIsInstance<LoadState.Success<List<TableGroupViewportEntity>>>()
                .map { list ->
                    list.data.map { TableGroupMapViewportData(it.table_group_id, MapPosition(it.x.toFloat(), it.y.toFloat()), it.scale.toFloat()) }
                }

    /**
     * Builds a new entity from groupId, viewport center x and y, and scale, and hands it to the
     * source's connect.
     */
    suspend fun handleEvent(event: TableGroupMapViewportData) {
        source.connect(TableGroupViewportEntity(event.groupId, event.viewportCenter.x.toDouble(), event.viewportCenter.y.toDouble(), event.scale.toDouble()))
    }
}
