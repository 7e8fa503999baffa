package app.billprint

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bills.usecase.CheckoutTest
import app.status.LoadState
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The copy of a printed bill is printed through the graph's use case: the bill's document goes
 * to the fiscal module (its stand-in on loopback) again, with the same uid, and the drawer is not
 * opened again. An unknown bill prints nothing. CheckoutTest's setup is shared (country, cash payment
 * type, drawer, module).
 */
@RunWith(AndroidJUnit4::class)
class PrintCopyOfBillTest {

    private val checkout = CheckoutTest()
    private val module get() = checkout.module
    private val component get() = checkout.component

    @Before
    fun start() = checkout.start()

    @After
    fun stop() = checkout.stop()

    @Test
    fun aPrintedBillsCopyIsSentToTheModuleAndAnUnknownBillPrintsNothing() = runBlocking {
        val bill = checkout.bill()
        component.addSelectedPaymentToBillUseCase.addSelectedPayment(bill.id.value, checkout.cash, 12.5, 1)
        component.checkoutUseCase.observeBill(bill.id.value).toList()
        val drawerOpenings = module.drawerOpenings

        val copy = component.printCopyOfBillUseCase(bill.id.value).toList()
        val unknown = component.printCopyOfBillUseCase("no-such-bill").toList()

        assertTrue(copy.last() is LoadState.Success)
        assertEquals(2, module.documents.size)
        assertEquals(bill.uuid, module.documents.last().uid)
        assertEquals("12.50", module.documents.last().items.single()["FITEMAMOUNT"])
        assertEquals(drawerOpenings, module.drawerOpenings)
        assertTrue(unknown.isEmpty())
        assertEquals(2, module.documents.size)
    }
}
