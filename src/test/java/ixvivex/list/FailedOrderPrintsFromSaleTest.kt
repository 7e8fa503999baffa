/*
 * Drives a failed kitchen order from the sale screen to a successful retry. The failedOrder helper
 * seeds a printer, a bill, an earlier printed order and a removed item, then submits a new order
 * while the kitchen printer is out of paper and waits until it is FAILED. The test counts the top
 * bar's icon badges first, creates the failure, waits for a new badge, opens its list, restores
 * paper and presses Retry. It then checks the kitchen job's text and the order's PRINTED status.
 * tearDown closes the printer, the fiscal module and the API server in that order.
 */
package ixvivex.list

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.billing2.BillOrderEntity
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.codelists.data.updatePrinterIpAndPort
import app.database2.BillDatabase
import app.printer2.Printer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import print.model.PrintJobStatus
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn
import stubs.OrderPrinterStandIn

/**
 * From the sale screen: with orders printed at parking (the server's device settings), once the
 * program's order printing fails a kitchen order (the order printer's stand-in is out of paper), the sale
 * screen's top bar offers the failed prints (its button's icon badge); the list shows the failed order,
 * and its Retry sends it back to the order printing, which prints it in the kitchen.
 */
@RunWith(AndroidJUnit4::class)
class FailedOrderPrintsFromSaleTest {

    /**
     * Created empty because startAtHome launches the screen itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val kitchen = OrderPrinterStandIn()
    /**
     * Started when the test object is built, before any setup runs, and stopped in tearDown.
     */
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        kitchen.close()
        module.close()
        stopApiStandIn(standIn)
    }

    /** An order of a bill for the kitchen printer, taking an item off its earlier order, that the order printing failed. */
    private fun failedOrder(): BillOrder.BillOrderId = runBlocking {
        val graph = app.component
        val kitchenId = Printer.PrinterId(1)
        // Printer id 1 is the one that PrinterId(1) and the removed item's printer_id point to, so
        // the new order goes to this printer.
        graph.billDatabase.printerQueries.insertPrinter(1, 1, "Kitchen", null, null, null, null, true)
        graph.printersRepository.setPrinterProtocol(kitchenId, Printer.Protocol.EPSON)
        // Points the kitchen printer at the local port that the kitchen object listens on.
        graph.codeListsLocalDataSource.updatePrinterIpAndPort("127.0.0.1", kitchen.port, kitchenId.value)
        // A second driver on the same bills.db file takes the raw inserts; use closes it once the
        // seeding is done.
        AndroidSqliteDriver(BillDatabase.SchemaMigration.instance, graph.application, "bills.db").use {
            // The bill row 'b1' is the bill_id that the removed item refers to.
            it.execute(null, "INSERT INTO billEntity(id, uuid, type, user_id, created_at_utc, status, documentNumber, name) " +
                "VALUES ('b1', 'u1', 0, 1, '2026-01-01T10:00:00Z', 0, 1, 'Table 4')", 0)
            // The earlier order "o0" is PRINTED and is named below as the removed item's original
            // order.
            graph.billDatabase.billOrderQueries.insertBillOrder(
                BillOrderEntity(BillOrder.BillOrderId("o0"), null, 1, Clock.System.now(), PrintJobStatus.PRINTED, emptyList()),
            )
            it.execute(null, "INSERT INTO billOrderRemovedItemEntity(id, bill_item_id, bill_id, original_bill_order_id, name, quantity, printer_id) " +
                "VALUES ('r1', 'ir1', 'b1', 'o0', 'Goulash', 1.0, 1)", 0)
        }
        // Paper goes out before submitting, so the order printing fails this order.
        kitchen.paperOut = true
        // Submits an order with no items and only the removed item r1.
        graph.billOrderRepository.submitBill(null, 1, PrintJobStatus.PENDING, emptyList(), listOf(BillOrderRemovedItem.RemovedItemId("r1")))
        // singleOrNull returns null while there are zero or several FAILED orders, so awaitValue
        // keeps polling until exactly one exists.
        awaitValue("the order failed by the order printing") { graph.billOrderRepository.observeBillsByIds(listOf(PrintJobStatus.FAILED)).first().singleOrNull()?.id }
    }

    @Test
    fun aFailedOrderPrintIsOfferedOnTheSaleScreenAndRetriedFromItsList() {
        // Gives every media source that Robolectric's MediaPlayer loads some media info, so sounds
        // the screen plays can load.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        standIn.settings.putAll(mapOf("imports" to "true", "parking" to "WITH_NAME"))
        compose.startAtHome(app, module).use {
            compose.onNodeWithText(app.text("salesBoard")).performClick()
            // A timeout is rethrown as an AssertionError that carries the texts on screen.
            runCatching { compose.waitForText("Nápoje") }.onFailure { throw AssertionError("screen: ${compose.screenTexts()}", it) }

            // A top bar button's icon badge: a clickable without a role or a text.
            val iconBadge = hasClickAction() and SemanticsMatcher("an icon badge") {
                it.config.getOrNull(SemanticsProperties.Role) == null && it.config.getOrNull(SemanticsProperties.Text) == null
            }
            // Counted before the failure exists, so a rise can only come from the new failed
            // print.
            val before = compose.onAllNodes(iconBadge).fetchSemanticsNodes().size
            val order = failedOrder()
            // Waits up to 120 s for the badge count to rise above the earlier count.
            runCatching { compose.waitUntil(120_000) { compose.onAllNodes(iconBadge).fetchSemanticsNodes().size > before } }
                .onFailure { throw AssertionError("badges before: $before; screen: ${compose.screenTexts()}", it) }
            // The count must have been 0, so the first badge clicked next is the failed print's
            // button.
            check(before == 0) { "icon badges before the failure: $before" }
            compose.onAllNodes(iconBadge).onFirst().performClick()

            runCatching { compose.waitForText("Goulash") }.onFailure { throw AssertionError("screen: ${compose.screenTexts()}", it) }
            // Paper is restored before Retry, so the retried print can succeed.
            kitchen.paperOut = false
            compose.onNodeWithText(app.text("retry")).performClick()
            val text = kitchen.jobText(awaitValue("the retried order in the kitchen") { kitchen.jobs.firstOrNull() })
            // The job's text is the assertion message, and it must name both the removed item and
            // the bill.
            assertTrue(text, text.contains("Goulash") && text.contains("Table 4"))
            awaitValue("the order printed") {
                // takeIf yields null until the status is PRINTED, so awaitValue keeps waiting
                // through PENDING or FAILED.
                app.component.billOrderRepository.getBillOrder(order.value).first()?.printStatus?.takeIf { it == PrintJobStatus.PRINTED }
            }
        }
    }
}
