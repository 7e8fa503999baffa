package app.billprint

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.billing2.BillOrderEntity
import app.codelists.data.updatePrinterIpAndPort
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database2.BillDatabase
import app.di.AppComponent
import app.printer2.Printer
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import print.model.PrintJobStatus
import stubs.OrderPrinterStandIn

/**
 * J109/J110: an order of the bill goes to the kitchen printer that the settings' printer editor set
 * up (its stand-in on loopback), through the print service of the program's graph; when the printer
 * fails, the order is kept as failed for that printer and prints on the retry.
 */
@RunWith(AndroidJUnit4::class)
class KitchenOrderPrintTest {

    private val kitchen = OrderPrinterStandIn()
    private val graph = (ApplicationProvider.getApplicationContext<android.app.Application>() as GeneratedComponentManager<*>)
        .generatedComponent() as AppComponent

    @After
    fun stop() = kitchen.close()

    /** A bill with one item taken off it after it went to the kitchen, on an order that waits to be printed. */
    private suspend fun pendingOrder(): BillOrder.BillOrderId {
        val kitchenId = Printer.PrinterId(1)
        graph.billDatabase.printerQueries.insertPrinter(1, 1, "Kitchen", null, null, null, null, true)
        graph.printersRepository.setPrinterProtocol(kitchenId, Printer.Protocol.EPSON)
        graph.codeListsLocalDataSource.updatePrinterIpAndPort("127.0.0.1", kitchen.port, kitchenId.value)
        sql("INSERT INTO billEntity(id, uuid, type, user_id, created_at_utc, status, documentNumber, name) " +
            "VALUES ('b1', 'u1', 0, 1, '2026-01-01T10:00:00Z', 0, 1, 'Table 4')")
        // The order that first sent the item to the kitchen.
        graph.billDatabase.billOrderQueries.insertBillOrder(
            BillOrderEntity(BillOrder.BillOrderId("o0"), null, 1, Clock.System.now(), PrintJobStatus.PRINTED, emptyList()),
        )
        sql("INSERT INTO billOrderRemovedItemEntity(id, bill_item_id, bill_id, original_bill_order_id, name, quantity, printer_id) " +
            "VALUES ('r1', 'i1', 'b1', 'o0', 'Goulash', 2.0, 1)")
        graph.billOrderRepository.submitBill(null, 1, PrintJobStatus.PENDING, emptyList(), listOf(BillOrderRemovedItem.RemovedItemId("r1")))
        return graph.billOrderRepository.observeBillsByIds(listOf(PrintJobStatus.PENDING)).first().single().id
    }

    /** Writes rows as the sale would have, through a second connection to the app's bill database. */
    private fun sql(statement: String) {
        AndroidSqliteDriver(BillDatabase.SchemaMigration.instance, graph.application, "bills.db").use { it.execute(null, statement, 0) }
    }

    @Test
    fun anOrderIsPrintedInTheKitchenAndAFailedOneOnItsRetry() = runBlocking {
        val order = pendingOrder()
        kitchen.paperOut = true

        assertEquals(ReceiptPrintService.PrintResult.Failed, graph.receiptPrintService.printOrder(order))
        val failed = graph.billOrderRepository.getBillOrder(order.value).first()!!
        assertEquals(listOf(Printer.PrinterId(1)), failed.failedPrinters)

        kitchen.paperOut = false
        assertEquals(ReceiptPrintService.PrintResult.Success, graph.receiptPrintService.printOrder(order))
        val text = kitchen.jobText(kitchen.awaitJobs(1).single())
        assertTrue(text, text.contains("Goulash") && text.contains("Table 4"))
        assertEquals(PrintJobStatus.PRINTED, graph.billOrderRepository.getBillOrder(order.value).first()?.printStatus)
    }
}
