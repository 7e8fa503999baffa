/*
 * Each test starts from a logged-in Slovak device whose printer address points at a local fiscal
 * module. The device has a cash payment type row and a drawer recorded at 100.00. bill() stores a
 * one-item 12.50 sale, a payment is added through the payment use case, and
 * checkoutUseCase.observeBill is collected to its end. The test then compares the module's
 * received documents with the stored bill. Calls must run in that order: payment, then checkout,
 * then cancellation.
 */
package app.bills.usecase

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.provider.articles.Country
import app.user.User
import drawer.DrawerItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import login.LoginState
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn

/**
 * A bill paid in cash is finished through the graph's checkout use case: its sale document
 * goes to the fiscal module (its stand-in on loopback) and the stored bill is printed with the
 * module's fiscal data (the drawer holds 100.00 in cash, which a cash document must cover). A cash
 * payment without an amount is refused, and a bill without payments is not sent.
 * A printed sale is cancelled through the graph's cancel use case with a return document.
 */
@RunWith(AndroidJUnit4::class)
class CheckoutTest {

    internal val module = FiscalModuleStandIn()
    internal val api = startApiStandIn()
    internal val component = ApplicationProvider.getApplicationContext<ClientContext>().component
    /**
     * Both tests that pay use this one cash type. With a null amount it yields
     * CustomAmountRequired.
     */
    internal val cash = PaymentType(PaymentMethod.CASH, "Cash", cashReturnAllowed = true, combinedPayments = true)

    @Before
    fun start() {
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
        }
        // A payment type row with id 1 is written straight into the bill database.
        component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
        runBlocking { component.drawerRepository.recordDrawerStateForTrackedPaymentTypes(listOf(DrawerItem(0, PaymentMethod.CASH, 100.0))) }
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        // The receipt's builder reads the business country on the main scope.
        val end = System.currentTimeMillis() + 120_000
        // The main looper is idled on each pass, so coroutines on the main scope can set the
        // country. The loop polls every 20 ms and gives up after 120 s.
        while (component.nativeProtocolCommandsCreator.country.value == null) {
            // check throws IllegalStateException with this message once the deadline has passed.
            check(System.currentTimeMillis() < end) { "Timed out waiting for the country" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    /** A sale of one item of 12.50 in the current closure. */
    internal suspend fun bill(): Bill {
        // Bills are inserted into whichever closure is current when the test runs.
        val closureId = component.getCurrentClosureIdUseCase().value
        val bills = component.billRepositoryImpl
        val id = bills.insertBill(closureId, BillType.Sale)
        component.billItemRepository.createItem(id.value, 12.5, "Coffee")
        // sendNumber saves a copy of the stored bill with both totals at 12.5, the single item's
        // price.
        bills.sendNumber(bills.observeBill(id.value).first()!!.copy(totalSum = 12.5, totalSumIncDisc = 12.5))
        // The bill is read again, so the caller gets the stored state, including the uuid the
        // module's documents are matched against. The !! throws if the bill is missing.
        return bills.observeBill(id.value).first()!!
    }

    @Test
    fun aBillPaidInCashIsPrintedByTheModuleAndStoredAsPrinted() = runBlocking {
        val bill = bill()

        // The amount 12.5 equals the bill's total, so the payment covers the whole bill.
        val paid = component.addSelectedPaymentToBillUseCase.addSelectedPayment(bill.id.value, cash, 12.5, 1)
        // toList suspends until the checkout flow completes, so every outcome from Started to the
        // final result is present.
        val outcomes = component.checkoutUseCase.observeBill(bill.id.value).toList()

        assertTrue(paid is PaymentResult.Success)
        assertEquals(PrintOutcome.Progress.Started, outcomes.first())
        assertEquals(PrintOutcome.Success.Printed(false), outcomes.last())
        val receipt = module.documents.last()
        // The module's document carries the bill's uuid, which links it to the stored bill.
        assertEquals(bill.uuid, receipt.uid)
        assertEquals("1", receipt.type)
        // The item amount 12.5 is sent with two decimals as "12.50".
        assertEquals("12.50", receipt.items.single()["FITEMAMOUNT"])
        assertEquals("1", receipt.payments.single()["FPAYINDEX"])
        // The bill is read back from the repository, so the status and fiscal data checked are
        // what checkout stored.
        val stored = component.billRepositoryImpl.observeBill(bill.id.value).first()!!
        assertEquals(Bill.Status.PRINTED, stored.status)
        assertEquals(bill.uuid, stored.fiscalData?.uuid)
    }

    @Test
    fun aPrintedSaleIsCancelledByAReturnDocumentAtTheModule() = runBlocking {
        val bill = bill()
        component.addSelectedPaymentToBillUseCase.addSelectedPayment(bill.id.value, cash, 12.5, 1)
        // The checkout is collected to its end first, so the cancellation acts on a bill already
        // printed.
        component.checkoutUseCase.observeBill(bill.id.value).toList()

        val results = component.cancelBillUseCase(bill.id.value).toList()

        // The cancel flow emits exactly two values, Loading and then the document-copy result.
        assertEquals(listOf(CancelBillUseCase.CancelBillResult.Loading, GeneralRequestDocumentCopy(false)), results)
        val cancellation = module.documents.last()
        // The module holds the sale document and the return document, in that order.
        assertEquals(2, module.documents.size)
        assertEquals("2", cancellation.type)
        // The return document carries the sale's 12.50 negated.
        assertEquals("-12.50", cancellation.items.single()["FITEMAMOUNT"])
    }

    @Test
    fun aCashPaymentWithoutAnAmountIsRefusedAndABillWithoutPaymentsIsNotSent() = runBlocking {
        val bill = bill()

        val paid = component.addSelectedPaymentToBillUseCase.addSelectedPayment(bill.id.value, cash, null, 1)
        // runCatching captures the checkout flow's exception. exceptionOrNull is null only if
        // collection completed.
        val failure = runCatching { component.checkoutUseCase.observeBill(bill.id.value).toList() }.exceptionOrNull()

        assertEquals(PaymentResult.CustomAmountRequired(cash), paid)
        assertTrue(failure is IllegalStateException)
        assertTrue(module.documents.none { it.uid == bill.uuid })
        // The failed checkout leaves the bill in its NEW status.
        assertEquals(Bill.Status.NEW, component.billRepositoryImpl.observeBill(bill.id.value).first()!!.status)
    }
}
