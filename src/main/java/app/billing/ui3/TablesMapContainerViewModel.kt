/*
 * Collects viewport edits (center and scale) for table groups and hands them to the repository
 * once edits pause. updateViewport applies a transform, stores the result as pending and emits the
 * group id. A debounced collector then drains the pending map into handleEvent. A separate
 * collector keeps selectedTable matched to viewportState, so that a group's first edit starts from
 * its stored viewport.
 */
package app.billing.ui3

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import tables.model.MapPosition
import tables.model.TableGroupMapViewportData
import tables2.TableGroup
import tables.map.data.TablesMapViewportRepositoryImpl
import kotlinx.coroutines.channels.BufferOverflow

class TablesMapContainerViewModel(
    private val tablesMapViewportRepository: TablesMapViewportRepositoryImpl
) : ViewModel() {
    val tablesFlow: Flow<List<TableGroupMapViewportData>> =
        tablesMapViewportRepository.tagProvider
    private var selectedTable: TableGroupMapViewportData? = null

    val viewportState: MutableStateFlow<TableGroup.Id?> = MutableStateFlow(null)

    /**
     * Holds pending viewports keyed by group id. A later edit of the same group overwrites the
     * earlier one, so only the last edit is saved.
     */
    private val tableViewports = mutableMapOf<TableGroup.Id, TableGroupMapViewportData>()
    /**
     * Events carry only the id, and tryEmit never suspends. When the buffer is full the oldest id
     * is dropped, but no data is lost because the viewports live in tableViewports.
     */
    private val viewportEvents = MutableSharedFlow<TableGroup.Id>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        combine(tablesFlow, viewportState) { tables, id ->
            tables.find { it.groupId == id }
        }.onEach { table ->
            selectedTable = table
        }.launchIn(viewModelScope)

        // Viewport changes are saved once they settle
        viewportEvents
            .debounce(100L)
            .onEach { _ ->
                val pending = tableViewports.values.toList()
                // The map is copied and then cleared before saving, so edits that arrive while
                // saves run go into the next batch.
                tableViewports.clear()
                pending.forEach { viewport ->
                    viewModelScope.launch {
                        tablesMapViewportRepository.handleEvent(viewport)
                    }
                }
            }.launchIn(viewModelScope)
    }

    fun updateViewport(
        groupId: Long,
        data: (TableGroupMapViewportData) -> TableGroupMapViewportData
    ) {
        val id = TableGroup.Id(groupId)
        // The base viewport is chosen in order: the pending edit, then the selected group's stored
        // viewport if the ids match, otherwise a default at the origin with scale 1.
        val table = tableViewports[id]
            ?: selectedTable.takeIf { table -> table?.groupId == id }
            ?: TableGroupMapViewportData(
                groupId = id,
                viewportCenter = MapPosition(
                    Offset.Zero.x,
                    Offset.Zero.y
                ),
                scale = 1f
            )
        tableViewports[id] = data(table)
        viewportEvents.tryEmit(id)
    }

}
