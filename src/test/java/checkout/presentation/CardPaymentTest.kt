package checkout.presentation

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.billing2.PaymentTypeEntity
import app.billpayment.event.PaymentEvent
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
import org.robolectric.Shadows.shadowOf
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * At the graph's checkout, part of the bill is paid in cash and the rest by card; the card
 * goes through once the fiscal module (its stand-in) reports its payment application active, and the
 * receipt reaches the module with both payments.
 */
@RunWith(AndroidJUnit4::class)
class CardPaymentTest {

    private val checkout = CheckoutTest()
    /**
     * Combined payments are allowed, so the card can follow the cash on the same bill, and no cash
     * is returned on it.
     */
    private val card = PaymentType(PaymentMethod.CARD, "Card", cashReturnAllowed = false, combinedPayments = true)

    @Before
    fun start() {
        checkout.start()
        // The card type is stored with id 2; the receipt's second payment is expected under index
        // "2".
        checkout.component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(2, "Card", false, null, 1.0, false, false, false, null))
    }

    @After
    fun stop() = checkout.stop()

    @Test
    fun partInCashAndTheRestByCardFinishesTheSale() = runBlocking {
        val bill = checkout.bill()
        // The keys and encodings must match what the view model reads: the id as a JSON-encoded
        // BillId and the destination as the enum value.
        val route = SavedStateHandle(
            mapOf(
                "billId" to Json.encodeToString(Bill.BillId.serializer(), bill.id),
                "afterCheckoutDestination" to SaleRoute.AfterCheckoutDestination.SALE,
            ),
        )
        val viewModel = checkout.component.viewModelFactories
            .getValue(CheckoutCompactScreenViewModel::class.java)(route) as BaseCheckoutScreenViewModel
        // The view model reads the bill's total on the main looper.
        val end = System.currentTimeMillis() + 120_000
        while (viewModel.remainingAmountState.value != 12.5) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the bill's total" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Cash 10.0 of the 12.50 leaves 2.50, which the card, given no amount, takes; both
        // selections run in runBlocking's scope.
        SelectPaymentTypeCoroutine(viewModel, checkout.cash, 10.0, 1)(this)
        SelectPaymentTypeCoroutine(viewModel, card, null, 1)(this)

        assertEquals(PrintOutcome.Success.Printed(false), viewModel.pendingPayment.value)
        val receipt = checkout.module.documents.last()
        assertEquals(bill.uuid, receipt.uid)
        assertEquals(listOf("1" to "10.00", "2" to "2.50"), receipt.payments.map { it["FPAYINDEX"] to it["FPAYAMOUNT"] })
        // The bill must exist by now, hence the !! on the flow's first value.
        val stored = checkout.component.billRepositoryImpl.observeBill(bill.id.value).first()!!
        assertEquals(Bill.Status.PRINTED, stored.status)
    }
}
