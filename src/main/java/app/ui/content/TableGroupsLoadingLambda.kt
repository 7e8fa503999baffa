/*
 * Pass-through that mirrors each bill-map state into the delegate's processing and loading flags
 * and returns the state unchanged; the Unit argument is ignored.
 */
package app.ui.content

import billing.park.BillMapState

class TableGroupsLoadingLambda(
    private val delegate: ParkBillToTableVmDelegateImpl
) {

    suspend operator fun invoke(groups: BillMapState, unit: Unit): BillMapState {
        when (groups) {
            BillMapState.BillMapFailure -> {
                delegate.processingState.value = false
                delegate.loadingState.value = true
            }

            // Loading changes only processingState, so loadingState keeps whatever value the
            // previous state left.
            BillMapState.BillMapLoading -> {
                delegate.processingState.value = true
            }

            is BillMapState.BillMapSuccess -> {
                delegate.loadingState.value = false
                delegate.processingState.value = false
            }
        }

        return groups
    }
}
