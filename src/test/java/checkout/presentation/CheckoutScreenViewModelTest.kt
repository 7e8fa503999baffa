package checkout.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bills.usecase.CheckoutTest
import app.bills.usecase.PrintOutcome
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * J53/J56: the checkout screen's view model, as the graph builds it for SaleRoute.Checkout, pays the
 * bill in cash and finishes the sale: the receipt reaches the fiscal module (its stand-in) and the
 * stored bill is printed. CheckoutTest's setup is shared (country, cash payment type, drawer, module).
 */
@RunWith(AndroidJUnit4::class)
class CheckoutScreenViewModelTest {

    private val checkout = CheckoutTest()

    @Before
    fun start() = checkout.start()

    @After
    fun stop() = checkout.stop()

    @Test
    fun theCheckoutViewModelOfTheGraphPaysTheBillAndFinishesTheSale() = runBlocking {
        val bill = checkout.bill()
        val route = SavedStateHandle(
            mapOf(
                "billId" to Json.encodeToString(Bill.BillId.serializer(), bill.id),
                "afterCheckoutDestination" to SaleRoute.AfterCheckoutDestination.SALE,
            ),
        )
        val viewModel = checkout.component.viewModelFactories
            .getValue(CheckoutCompactScreenViewModel::class.java)(route) as BaseCheckoutScreenViewModel

        viewModel.processPayment(checkout.cash, 12.5, 1)

        assertEquals(PrintOutcome.Success.Printed(false), viewModel.pendingPayment.value)
        assertEquals(bill.uuid, checkout.module.documents.last().uid)
        assertEquals("12.50", checkout.module.documents.last().items.single()["FITEMAMOUNT"])
        val stored = checkout.component.billRepositoryImpl.observeBill(bill.id.value).first()!!
        assertEquals(Bill.Status.PRINTED, stored.status)
    }
}
