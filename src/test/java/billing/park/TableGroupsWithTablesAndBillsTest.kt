/*
 * Calls TableGroupsWithTablesAndBillsInvoke directly with a bills state and a table list and reads
 * the resulting BillMapState. Tables 10 (number 3) and 12 (number 2) are on Terrace, 11 (number 1)
 * in Hall; bills x and z sit on 10, y on 12, and "free" on no table. Expected: Hall first, then
 * Terrace with table 2 holding y before table 3 holding x and z; Hall's table has no bills, and
 * "free" appears nowhere. Loading and Failure must map to the very same state objects, not copies.
 */
package billing.park

import app.bill.Bill
import app.bill.BillBasicInfo
import app.bill.BillsState
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import tables2.Table
import tables2.TableGroup

/** The floor map groups tables by group, in table-number order, each with the bills parked on it. */
class TableGroupsWithTablesAndBillsTest {

    private val terrace = TableGroup(TableGroup.Id(1), "Terrace")
    private val hall = TableGroup(TableGroup.Id(2), "Hall")

    private fun table(id: Long, number: Int, group: TableGroup) =
        Table(Table.Id(id), number, Table.TableType.REGULAR, "T$number", null, group)

    private fun bill(id: String, table: Long?) =
        BillBasicInfo(Bill.BillId(id), table?.let { Table.Id(it) }, Instant.fromEpochSeconds(0), 5.0)

    @Test
    fun groupsTablesWithTheirBills() {
        val tables = listOf(table(10, 3, terrace), table(11, 1, hall), table(12, 2, terrace))
        val bills = listOf(bill("x", 10), bill("y", 12), bill("z", 10), bill("free", null))

        val state = TableGroupsWithTablesAndBillsInvoke()(BillsState.Success(bills), tables)

        val groups = (state as BillMapState.BillMapSuccess).entries
        assertEquals(listOf(hall, terrace), groups.keys.toList())
        assertEquals(listOf(2, 3), groups.getValue(terrace).map { it.table.number })
        assertEquals(listOf("y"), groups.getValue(terrace)[0].bills.map { it.id.value })
        assertEquals(listOf("x", "z"), groups.getValue(terrace)[1].bills.map { it.id.value })
        assertEquals(emptyList<BillBasicInfo>(), groups.getValue(hall)[0].bills)
        assertSame(BillMapState.BillMapLoading, TableGroupsWithTablesAndBillsInvoke()(BillsState.Loading, tables))
        assertSame(BillMapState.BillMapFailure, TableGroupsWithTablesAndBillsInvoke()(BillsState.Failure, tables))
    }
}
