/*
 * Closed set of table screen actions; the change and confirm actions come in through
 * TableUpdateAction.
 */
package table.action

import tables2.TableGroup
import ui.common.SnackbarResult

internal sealed interface TableAction {
    interface TableUpdateAction : TableAction
    data class TableGroupClick(val group: TableGroup) : TableAction
    data class InfoMessageResult(val result: SnackbarResult) : TableAction
    data object Cancel : TableAction
    /**
     * The wrapped type is fully qualified because the bare name would resolve to this nested
     * class.
     */
    data class TablesMapAction(val tablesMapAction: sale.action.TablesMapAction) : TableAction
}
