/*
 * A closed set of actions: two carry nothing, and three wrap a parked-bills action, a tables-map
 * action or the clicked table group, so a handler's when over them can be exhaustive.
 */
package sale.action

import tables2.TableGroup

/**
 * What the park-bill-to-table map screen (app.ui.content) hands its action handler.
 */
internal sealed interface ParkBillToTableMapScreenAction {
    data object NavigateBack : ParkBillToTableMapScreenAction
    data object LorreRelClick : ParkBillToTableMapScreenAction

    data class ParkBillDialogAction(val action: ParkedBillsAction) : ParkBillToTableMapScreenAction

    data class TablesMapActionHolder(val action: TablesMapAction) : ParkBillToTableMapScreenAction

    data class TableGroupClick(val group: TableGroup) : ParkBillToTableMapScreenAction
}
