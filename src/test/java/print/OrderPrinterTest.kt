package print

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubs.OrderPrinterStandIn
import ui.resources.StringResources

/**
 * J109/J110: a kitchen order goes to a raw network printer (its stand-in on loopback, in the place of
 * port 9100) as the print service sends it; a printer out of paper fails the print, which prints once
 * the paper is back.
 */
@RunWith(AndroidJUnit4::class)
class OrderPrinterTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val kitchen = OrderPrinterStandIn()

    @After
    fun stop() = kitchen.close()

    private val order = OrderPrinter.Data(
        number = "12", note = "Anna (1)", total = "Table 4", first = "Bill 7", second = "Kitchen", third = "",
        sections = listOf(
            OrderPrinter.Section(
                OrderPrinter.Section.Kind.Header("Soups", 1),
                listOf(OrderPrinter.Item("Goulash", 2.0, "pcs", listOf("no onion"))),
            ),
        ),
    )

    @Test
    fun anOrderIsPrintedOnTheKitchenPrinter() = runBlocking {
        val printed = EpsonOrderPrinter("127.0.0.1", kitchen.port, context, StringResources(context)).print(order)

        assertTrue(printed)
        val text = kitchen.jobText(kitchen.awaitJobs(1).single())
        assertTrue(text, text.contains("Goulash") && text.contains("2 pcs") && text.contains("Soups"))
    }

    @Test
    fun aPrinterOutOfPaperFailsThePrintUntilThePaperIsBack() = runBlocking {
        val printer = EpsonOrderPrinter("127.0.0.1", kitchen.port, context, StringResources(context))
        kitchen.paperOut = true

        assertFalse(printer.print(order))
        assertTrue(kitchen.awaitJobs(1, 500).isEmpty())

        kitchen.paperOut = false
        assertTrue(printer.print(order))
        assertEquals(1, kitchen.awaitJobs(1).size)
    }
}
