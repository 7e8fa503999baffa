/*
 * Feeds OpenTabsOnTableFlow a finite flow of Loading, Success and Failure and collects all three
 * states with toList. Of tabs a (table 1), b (table 2), c (table 1) and d (no table), filtering
 * for table 1 keeps a and c in order; a tab without a table never matches.
 */
package billing.park

import app.bill.Bill
import app.bill.OpenTab
import app.bill.OpenTabsState
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import tables2.Table

/** The open tabs of one table are the tabs parked on it; loading and failure pass through. */
class OpenTabsOnTableFlowTest {

    /**
     * Every tab is unlocked, has no items, the same total and the epoch-zero creation time; only
     * its id and table differ.
     */
    private fun tab(id: String, table: Long?) = OpenTab(
        id = Bill.BillId(id),
        name = "Tab $id",
        tableId = table?.let { Table.Id(it) },
        tableName = null,
        tableGroupName = null,
        totalSumIncDisc = 10.0,
        createdAtUtc = Instant.fromEpochSeconds(0),
        lockStatus = OpenTab.LockStatus.Unlocked,
        items = arrayListOf(),
    )

    @Test
    fun keepsOnlyTheTabsOnTheTable() = runBlocking {
        val upstream = flowOf(
            OpenTabsState.Loading,
            OpenTabsState.Success(listOf(tab("a", 1), tab("b", 2), tab("c", 1), tab("d", null))),
            OpenTabsState.Failure,
        )

        val states = OpenTabsOnTableFlow(upstream, Table.Id(1)).toList()

        assertEquals(OpenTabsState.Loading, states[0])
        assertEquals(listOf("a", "c"), (states[1] as OpenTabsState.Success).openTabs.map { it.id.value })
        assertEquals(OpenTabsState.Failure, states[2])
    }
}
