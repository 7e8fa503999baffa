package tables.map.data

import app.rentevel.api.RenteVelDelegate
import cash.module.CashModuleSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tables.model.MapPosition
import tables.model.TableGroupMapViewportData
import viewport.TableGroupViewport

class TablesMapViewportRepositoryImpl(
    private val source: CashModuleSession,
) : RenteVelDelegate {
    /**
     * Each viewport's Double coordinates and scale become Float, so precision can be lost; a value
     * sent back through handleEvent may differ slightly from the session's.
     */
    override val tagProvider: Flow<List<TableGroupMapViewportData>> =
        source.viewportFlow
                .map { list ->
                    list.map { TableGroupMapViewportData(it.tableGroupId, MapPosition(it.x.toFloat(), it.y.toFloat()), it.scale.toFloat()) }
                }

    /**
     * Widens the Float centre and scale back to Double before handing the viewport to the session.
     */
    override suspend fun handleEvent(event: TableGroupMapViewportData) {
        source.connect(TableGroupViewport(event.groupId, event.viewportCenter.x.toDouble(), event.viewportCenter.y.toDouble(), event.scale.toDouble()))
    }
}
