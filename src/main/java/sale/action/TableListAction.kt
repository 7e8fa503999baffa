/*
 * Actions from the table list screen, as a sealed interface so a when over them can be exhaustive;
 * parked-bill dialog actions arrive wrapped in DialogAction.
 */
package sale.action

import tables2.Table

internal sealed interface TableListAction {
    data class DialogAction(
        val parkBillToTableDialogAction: ParkedBillsAction,
    ): TableListAction

    data object NavigateBack: TableListAction
    data object ToggleTableLayoutTypeClick: TableListAction
    data class TableItemClick(val tableId: Table.Id): TableListAction
    data object LorreRelClick: TableListAction
}
