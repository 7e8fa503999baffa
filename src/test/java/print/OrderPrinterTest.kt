package print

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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import print.model.PrintJobStatus
import stubs.FiscalModuleStandIn

/**
 * An order for a printer of the FiskalPro protocol goes, through the graph's print service, to a
 * fiscal printer (the module's stand-in on loopback, in the place of port 6090) as a text document of its
 * lines. The raw ESC/POS printer of port 9100: ParkFromSaleScreenTest, FailedOrderPrintsFromSaleTest.
 */
@RunWith(AndroidJUnit4::class)
class OrderPrinterTest {

    private val bar = FiscalModuleStandIn()
    private val graph = (ApplicationProvider.getApplicationContext<android.app.Application>() as GeneratedComponentManager<*>)
        .generatedComponent() as AppComponent

    @After
    fun stop() = bar.close()

    /** Writes rows as the sale would have, through a second connection to the app's bill database. */
    private fun sql(statement: String) {
        AndroidSqliteDriver(BillDatabase.SchemaMigration.instance, graph.application, "bills.db").use { it.execute(null, statement, 0) }
    }

    @Test
    fun anOrderForAFiscalPrinterIsPrintedAsATextDocument() = runBlocking {
        // A paired device: its documents carry the pairing id.
        graph.activationsRepository.setPairingId("PID-1")
        val barId = Printer.PrinterId(1)
        graph.billDatabase.printerQueries.insertPrinter(1, 1, "Bar", null, null, null, null, true)
        graph.printersRepository.setPrinterProtocol(barId, Printer.Protocol.FISKAL_PRO)
        graph.codeListsLocalDataSource.updatePrinterIpAndPort("127.0.0.1", bar.port, barId.value)
        sql("INSERT INTO billEntity(id, uuid, type, user_id, created_at_utc, status, documentNumber, name) " +
            "VALUES ('b1', 'u1', 0, 1, '2026-01-01T10:00:00Z', 0, 1, 'Table 4')")
        // The order that first sent the item to the bar, and an order that takes it off again.
        graph.billDatabase.billOrderQueries.insertBillOrder(
            BillOrderEntity(BillOrder.BillOrderId("o0"), null, 1, Clock.System.now(), PrintJobStatus.PRINTED, emptyList()),
        )
        sql("INSERT INTO billOrderRemovedItemEntity(id, bill_item_id, bill_id, original_bill_order_id, name, quantity, printer_id) " +
            "VALUES ('r1', 'i1', 'b1', 'o0', 'Lemonade', 2.0, 1)")
        graph.billOrderRepository.submitBill(null, 1, PrintJobStatus.PENDING, emptyList(), listOf(BillOrderRemovedItem.RemovedItemId("r1")))
        val order = graph.billOrderRepository.observeBillsByIds(listOf(PrintJobStatus.PENDING)).first().single().id

        assertEquals(ReceiptPrintService.PrintResult.Success, graph.receiptPrintService.printOrder(order))
        val texts = bar.documents.single().texts
        assertTrue(texts.toString(), texts.any { "Lemonade" in it } && texts.any { "Table 4" in it })
    }
}
