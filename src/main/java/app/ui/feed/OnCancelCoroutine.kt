/*
 * Launches in viewModelScope and returns at once; the coroutine saves tableStates as the map
 * configuration, then calls onClose only after saving returns.
 */
package app.ui.feed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import tables.model.TablesMapConfiguration

internal fun TablesViewModel.onCancelCoroutine() {
    viewModelScope.launch {
        val mapConfiguration = TablesMapConfiguration(
            tables = tableStates.value
        )
        groupSource.saveTablesMapConfiguration(
            configuration = mapConfiguration
        )
        onClose()
    }
}
