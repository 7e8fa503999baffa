/*
 * Passes on only those open-tab snapshots that differ from the previous one. Three maps keyed by
 * tab id remember each tab's lock status, table id and set of order numbers; each snapshot is
 * compared against them, then they are overwritten and pruned to the current ids. A snapshot is
 * emitted when the id set, any lock status, any table id or any order set differs.
 */
package app.bills

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto

@Suppress("NOTHING_TO_INLINE")
inline fun Flow<OpenTabsDto>.emitOnLockStateOrTabsChanged(
): Flow<OpenTabsDto> = flow {
    val idToLockedMap = mutableMapOf<String, OpenTabDto.LockStatus?>()
    val idToTableIdMap = mutableMapOf<String, Long?>()
    val idToOrdersMap = mutableMapOf<String, Set<Int>>()
    // With the maps still empty, a first snapshot without tabs matches and is dropped, while any
    // tab lets the first snapshot through.
    collect { openTabsDto ->
        val currentIds = openTabsDto.openTabs
            .map { it.id }
            .toSet()
        // Keys of closed tabs are removed after each update, so this holds the previous list's ids.
        val oldIds = idToLockedMap.keys
        val shouldEmitSinceIdsChanged = (currentIds == oldIds).not()
        val shouldEmitSinceLockStateChanged = openTabsDto.openTabs.any { tab ->
            !idToLockedMap.containsKey(tab.id) || idToLockedMap[tab.id] != tab.lockStatus
        }
        val shouldEmitSinceTableIdChanged = openTabsDto.openTabs.any { tab ->
            !idToTableIdMap.containsKey(tab.id) || idToTableIdMap[tab.id] != tab.tableId
        }
        val shouldEmitSinceOrdersChanged = openTabsDto.openTabs.any { tab ->
            idToOrdersMap[tab.id] == null ||
                    idToOrdersMap[tab.id] != tab.items.mapNotNull { it.order?.number }.toSet()
        }
        idToLockedMap.putAll(
            openTabsDto.openTabs.associate {
                it.id to it.lockStatus
            }
        )
        idToTableIdMap.putAll(
            openTabsDto.openTabs.associate {
                it.id to it.tableId
            }
        )
        idToOrdersMap.putAll(
            openTabsDto.openTabs.associate {
                it.id to it.items.mapNotNull { it.order?.number }.toSet()
            }
        )
        // Pruning drops closed tabs, so the next id comparison sees exactly this snapshot's ids.
        idToLockedMap.keys.retainAll(currentIds)
        idToTableIdMap.keys.retainAll(currentIds)
        idToOrdersMap.keys.retainAll(currentIds)
        if (shouldEmitSinceLockStateChanged ||
            shouldEmitSinceIdsChanged ||
            shouldEmitSinceOrdersChanged ||
            shouldEmitSinceTableIdChanged
        ) {
            emit(openTabsDto)
        }
    }
}
