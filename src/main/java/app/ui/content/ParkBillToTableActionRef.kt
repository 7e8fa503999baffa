/*
 * Routes screen actions to the view model. Because kind and receiver are untyped, invoke casts
 * both and then sends each TableListAction case to the delegate, the router or the view model
 * itself. The three click adapters pass their events through one shared instance.
 */
package app.ui.content

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import sale.action.ParkedBillsAction
import sale.action.TableListAction

// kind 0 handles table screen actions; LocationSenderActionRef handles the location sender's.
internal class ParkBillToTableActionRef(
    private val kind: Int,
    private val receiver: Any,
) : (Any) -> Unit {
    override fun invoke(action: Any) {
        // Any kind other than 0 falls through this when and does nothing.
        when (kind) {
            0 -> {
                // Both casts throw ClassCastException if a kind-0 instance gets another action or
                // receiver type.
                val act = action as TableListAction
                val vm = receiver as ParkBillToTableViewModel
                when {
                    act is TableListAction.DialogAction ->
                        when (act.parkBillToTableDialogAction) {
                            ParkedBillsAction.Close -> vm.delegate.resetFlags()
                            ParkedBillsAction.RetryGetParkedBills -> vm.delegate.markLastClick()
                        }

                    act == TableListAction.LorreRelClick -> vm.delegate.parkBillToTableLorreRelClick()
                    act == TableListAction.NavigateBack -> vm.router.navigateBack()
                    // The table id is unwrapped to its value and sent with the bill id and source
                    // screen held by the view model.
                    act is TableListAction.TableItemClick ->
                        vm.delegate.parkBillToTable(
                            vm.parkBillId, act.tableId.value, vm.sourceScreen,
                        )

                    act == TableListAction.ToggleTableLayoutTypeClick ->
                        vm.toggleTableLayoutType()
                }
            }
            // The location sender's actions (the other kind) are handled by LocationSenderActionRef.
        }
    }
}
