/*
 * Checks the failed order list that the view model builds from the graph's repositories. The
 * pendingOrder helper seeds a kitchen printer, a bill, an earlier printed order and a removed
 * item, then submits a PENDING order. The test prints that order with the printer out of paper,
 * which fails it. It then collects the view model's state on the main dispatcher, waits for the
 * order to be listed, and cancels it. waitFor idles the main looper, because the collection only
 * moves forward when the looper is idled.
 */
package ixvivex.list

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.billing2.BillOrderEntity
import app.billprint.ReceiptPrintService
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.codelists.data.updatePrinterIpAndPort
import app.database2.BillDatabase
import app.di.AppComponent
import app.printer2.Printer
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import print.model.PrintJobStatus
import stubs.OrderPrinterStandIn

/**
 * The failed order prints, as the graph builds their list for the sale route IxviVexList, show
 * the order that the kitchen printer (its stand-in) failed; a cancelled one leaves the list (a retried
 * one, from the sale screen: FailedOrderPrintsFromSaleTest).
 */
@RunWith(AndroidJUnit4::class)
class FailedOrderPrintsTest {

    private val kitchen = OrderPrinterStandIn()
    /**
     * Takes the object graph from the application's generated component; the cast fails unless the
     * application provides an AppComponent.
     */
    private val graph = (ApplicationProvider.getApplicationContext<android.app.Application>() as GeneratedComponentManager<*>)
        .generatedComponent() as AppComponent

    @After
    fun stop() = kitchen.close()

    private fun sql(statement: String) {
        // Opens a fresh driver on bills.db for each statement and closes it afterwards.
        AndroidSqliteDriver(BillDatabase.SchemaMigration.instance, graph.application, "bills.db").use { it.execute(null, statement, 0) }
    }

    /** An order of a bill, taking an item off the kitchen's earlier order, waiting to be printed. */
    private suspend fun pendingOrder(): BillOrder.BillOrderId {
        // The printer's id 1 matches the printer_id of the removed item below, so the order is
        // routed to the kitchen.
        val kitchenId = Printer.PrinterId(1)
        graph.billDatabase.printerQueries.insertPrinter(1, 1, "Kitchen", null, null, null, null, true)
        graph.printersRepository.setPrinterProtocol(kitchenId, Printer.Protocol.EPSON)
        graph.codeListsLocalDataSource.updatePrinterIpAndPort("127.0.0.1", kitchen.port, kitchenId.value)
        sql("INSERT INTO billEntity(id, uuid, type, user_id, created_at_utc, status, documentNumber, name) " +
            "VALUES ('b1', 'u1', 0, 1, '2026-01-01T10:00:00Z', 0, 1, 'Table 4')")
        graph.billDatabase.billOrderQueries.insertBillOrder(
            BillOrderEntity(BillOrder.BillOrderId("o0"), null, 1, Clock.System.now(), PrintJobStatus.PRINTED, emptyList()),
        )
        sql("INSERT INTO billOrderRemovedItemEntity(id, bill_item_id, bill_id, original_bill_order_id, name, quantity, printer_id) " +
            "VALUES ('r1', 'ir1', 'b1', 'o0', 'Goulash', 1.0, 1)")
        graph.billOrderRepository.submitBill(null, 1, PrintJobStatus.PENDING, emptyList(), listOf(BillOrderRemovedItem.RemovedItemId("r1")))
        // single() throws unless exactly one PENDING order exists, so leftovers from other rows
        // would fail here.
        return graph.billOrderRepository.observeBillsByIds(listOf(PrintJobStatus.PENDING)).first().single().id
    }

    /**
     * Null when no order has this id.
     */
    private fun status(order: BillOrder.BillOrderId) = runBlocking { graph.billOrderRepository.getBillOrder(order.value).first()?.printStatus }

    /**
     * Polls for up to 120 s and fails with "Timed out". Each pass idles the main looper so that
     * work posted to Dispatchers.Main runs, then sleeps 20 ms.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aFailedOrderIsListedAndACancelledOneLeaves() {
        val cancelled = runBlocking { pendingOrder() }
        // Paper goes out before printing, so the print below returns Failed and the order ends up
        // FAILED.
        kitchen.paperOut = true
        assertEquals(ReceiptPrintService.PrintResult.Failed, runBlocking { graph.receiptPrintService.printOrder(cancelled) })

        // getValue throws if no factory is registered for this view model class.
        val viewModel = graph.viewModelFactories.getValue(IxviVexListViewModel::class.java)(SavedStateHandle()) as IxviVexListViewModel
        var state = IxviVexListUiState()
        // Runs on Dispatchers.Main, so state only updates while waitFor idles the looper.
        val watching = CoroutineScope(Dispatchers.Main).launch { viewModel.state.collect { state = it } }
        // Requires exactly this one order, not just that it is present.
        waitFor { state.billOrderAndPrinterItems.map { it.orderId } == listOf(cancelled) }
        assertTrue(state.billOrderAndPrinterItems.all { it.printStatus == PrintJobStatus.FAILED })

        // Cancelling moves the order to CANCELED_BY_USER, which takes it off the failed list.
        viewModel.onCancelClicked(cancelled)
        waitFor { state.billOrderAndPrinterItems.isEmpty() }
        assertEquals(PrintJobStatus.CANCELED_BY_USER, status(cancelled))
        // Stops the collection so it does not outlive the test.
        watching.cancel()
    }
}
