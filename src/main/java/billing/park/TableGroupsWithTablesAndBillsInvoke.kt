/*
 * Turns a bills state and a table list into a BillMapState, pairing each table with its bills and
 * grouping the pairs by table group.
 */
package billing.park

import app.bill.BillsState
import app.bill.filterBillsForTable
import tables2.Table

class TableGroupsWithTablesAndBillsInvoke {
    /**
     * Tables are sorted by number first, so each group lists its tables in ascending number order,
     * and tables with equal numbers keep their input order.
     */
    operator fun invoke(billsState: BillsState, tableGroups: List<Table>): BillMapState {
        return when (billsState) {
            BillsState.Failure -> BillMapState.BillMapFailure
            BillsState.Loading -> BillMapState.BillMapLoading
            is BillsState.Success -> tableGroups.sortedWith(BillOrderComparator)
                .associateWith { billsState.bills.filterBillsForTable(it.id) }
                .map { (table, relatedBills) -> TableWithBillsData(table, relatedBills) }
                .groupBy { it.table.group }
                .let(BillMapState::BillMapSuccess)
        }
    }

    private object BillOrderComparator : Comparator<Table> {
        override fun compare(left: Table, right: Table): Int = compareValues(left.number, right.number)
    }
}
