/*
 * Top-level tables screen actions; dialog and map actions travel nested inside wrapper classes.
 */
package sale.action

import tables2.TableGroup

internal sealed interface TablesScreenAction {
    data object NavigateBack: TablesScreenAction
    data object LorreRelClick: TablesScreenAction

    data class DialogAction(
        val parkBillToTableDialogAction: ParkedBillsAction
    ): TablesScreenAction

    /**
     * Inside this interface the simple name TablesMapAction means this nested class, so the
     * wrapped interface needs its full package path.
     */
    data class TablesMapAction(
        val tablesMapAction: sale.action.TablesMapAction
    ): TablesScreenAction

    data class TableGroupClick(
        val group: TableGroup
    ): TablesScreenAction
}
