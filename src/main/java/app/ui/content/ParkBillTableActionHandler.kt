/*
 * Routes each screen action to the view model. Flag and parking calls run at once on tableState,
 * while back navigation and group clicks are launched as coroutines in viewModelScope, so they end
 * when the view model is cleared.
 */
package app.ui.content

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import sale.action.ParkBillToTableMapScreenAction
import sale.action.ParkedBillsAction
import sale.action.TablesMapAction

internal class ParkBillTableActionHandler(
    private val viewModel: ParkBillToTableMapScreenViewModel
) : (ParkBillToTableMapScreenAction) -> Unit {

    override fun invoke(action: ParkBillToTableMapScreenAction) {
        // Branches are checked top to bottom and the first match wins; an action matching none,
        // such as a TablesMapActionHolder holding anything other than TableClick, is silently
        // dropped.
        when {
            action == ParkBillToTableMapScreenAction.LorreRelClick -> {
                viewModel.tableState.parkBillToTableLorreRelClick()
            }

            action == ParkBillToTableMapScreenAction.NavigateBack -> viewModel.viewModelScope.launch {
                viewModel.navigateBack()
            }

            action is ParkBillToTableMapScreenAction.TableGroupClick -> viewModel.viewModelScope.launch {
                viewModel.onTableGroupClick(action.group)
            }

            // Both checks are needed so the smart cast on action.action exposes table; the bill is
            // parked with the view model's routeId and source alongside the table id.
            action is ParkBillToTableMapScreenAction.TablesMapActionHolder && action.action is TablesMapAction.TableClick -> {
                viewModel.tableState.parkBillToTable(
                    viewModel.routeId,
                    action.action.table.id.value,
                    viewModel.source
                )
            }

            action is ParkBillToTableMapScreenAction.ParkBillDialogAction -> {
                when (action.action) {
                    ParkedBillsAction.Close -> viewModel.tableState.resetFlags()
                    ParkedBillsAction.RetryGetParkedBills -> viewModel.tableState.markLastClick()
                }
            }
        }
    }
}
