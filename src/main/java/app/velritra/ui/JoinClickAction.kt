/*
 * Runs one join of the parked bill into a chosen target bill and turns each result of the join
 * flow into view-model state or navigation. The action calls the join use case and collects its
 * flow with a nested collector, which writes straight into the view model's loading and failure
 * flags. A successful join is followed by parking the target bill on the same table. Navigation
 * happens only if that parking succeeds, and where it goes depends on the screen the flow started
 * from.
 */
package app.velritra.ui

import app.bill.Bill
import billing.park.JoinBillsUseCase
import kotlinx.coroutines.flow.FlowCollector
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen
import tables2.Table

internal class JoinClickAction(
    private val viewModel: BillsTableJoinViewModel,
    private val joinTargetId: String,
) {
    suspend operator fun invoke() {
        // Suspends until the join flow completes, handling every result in emission order.
        // The parked bill's items move into the target bill, which stays; the parked bill goes.
        viewModel.joinTablesUseCase(
            fromBillId = Bill.BillId(viewModel.tableId),
            toBillId = Bill.BillId(joinTargetId),
        ).collect(collector = JoinResultCollector(viewModel, joinTargetId))
    }

    private class JoinResultCollector(
        private val viewModel: BillsTableJoinViewModel,
        private val joinTargetId: String,
    ) : FlowCollector<JoinBillsUseCase.JoinResult> {
        override suspend fun emit(value: JoinBillsUseCase.JoinResult) {
            emitJoinResult(result = value)
        }

        suspend fun emitJoinResult(result: JoinBillsUseCase.JoinResult) {
            when (result) {
                JoinBillsUseCase.JoinResult.LOADING -> {
                    viewModel.isLoading.value = true
                }
                JoinBillsUseCase.JoinResult.SUCCESS -> {
                    // Parking uses the target id because after the join the target is the bill
                    // that remains; a false result counts as a park failure.
                    val parkBill = viewModel.billsRepository.invoke(
                        Bill.BillId(joinTargetId),
                        table = Table.Id(viewModel.sourceId)
                    )

                    viewModel.isLoading.value = false

                    if (!parkBill) {
                        viewModel.showJoinFailure.value = true
                    } else {
                        when (viewModel.sourceScreen) {
                            ParkBillSourceScreen.SALE -> {
                                // From the sale screen, the back stack is cleared up to and
                                // including SaleRoute before the overview is shown; source screens
                                // other than SALE and OPEN_TABS get no navigation.
                                viewModel.navigationManager.emitBlock(
                                    route = SaleRoute.Overview(),
                                    builder = {
                                        popUpToRoute = SaleRoute
                                        inclusive = true
                                    },
                                )
                            }
                            ParkBillSourceScreen.OPEN_TABS -> {
                                viewModel.openTabsUseCase.invoke()
                            }
                            else -> Unit
                        }
                    }
                }
                JoinBillsUseCase.JoinResult.FAILURE -> {
                    viewModel.apply {
                        isLoading.value = false
                        // A failed join sets joinInProgress, which the view model reports as
                        // FailureType.JOIN_BILLS.
                        joinInProgress.value = true
                    }
                }
            }
        }

    }
}
