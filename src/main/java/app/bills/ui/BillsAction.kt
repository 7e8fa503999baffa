/*
 * Defines the closed set of bills-screen actions; some carry a table group, a bill id or a wrapped
 * action from the sale package.
 */
package app.bills.ui

import sale.action.ParkedBillAction
import tables2.TableGroup

sealed interface BillsAction {
    data object NavigateBack : BillsAction

    data class TableGroupClick(val group: TableGroup) : BillsAction

    data object LorreRelClick : BillsAction

    /**
     * Internal constructors mean only this module can wrap a sale action.
     */
    data class BillDetailAction internal constructor(internal val billDetailAction: ParkedBillAction): BillsAction
    data class TablesMapAction internal constructor(internal val tablesMapAction: sale.action.TablesMapAction) : BillsAction
    data class ParkBillToTableCanceled(val billId: String):BillsAction
    data class BillsTableJoinCanceled(val billId: String) :BillsAction

}
