package billing.park

import tables2.TableGroup

/**
 * Load state of the floor map: each table group with its tables and the bills parked on them.
 */
sealed interface BillMapState {

    data object BillMapLoading : BillMapState

    data class BillMapSuccess(
        val entries: Map<TableGroup, List<TableWithBillsData>>
    ) : BillMapState

    data object BillMapFailure : BillMapState
}
