/*
 * Copies tables from groupSource's first emitted configuration into tableStates; an empty flow
 * leaves tableStates unchanged.
 */
package app.ui.feed

import kotlinx.coroutines.flow.firstOrNull

internal suspend fun TablesViewModel.loadSelectedTableGroupCoroutine() {
    val configuration = groupSource.flow.firstOrNull()
    if (configuration != null) {
        tableStates.value = configuration.tables
    }
}
