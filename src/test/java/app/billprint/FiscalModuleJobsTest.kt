package app.billprint

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillPayment
import app.bill.BillType
import app.bills.rounding.BillPaymentsRounding
import app.bills.rounding.PaymentMethodRounding
import app.bills.rounding.RoundingAdjustment
import app.bills.usecase.IsBillFiscalizedUseCase
import app.di.AppComponent
import app.printing.NativeProtocolCommandsCreatorImpl
import app.status.LoadState
import app.user.User
import dagger.hilt.internal.GeneratedComponentManager
import fiscal.CheckFrStatUseCase
import fiscal.IsQrPaymentEnabledNativeProtocolUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import payment2.PaymentType.PaymentMethod
import price.PriceUtils
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.ApiStandIn
import stubs.FiscalModuleStandIn

/**
 * The fiscal-module jobs' branches through the program's object graph, with the module's stand-in on
 * loopback where the peripherals settings point the client: a bill's document whose payments miss its
 * total, a copy of the last document when there is none, and the printer status and QR
 * availability that the module reports. Their paths from the start: SaleCheckoutFromHomeTest,
 * BlockedModuleFromHomeTest, KioskChangeSlipTest, ManagerSettingsAtStartTest.
 */
@RunWith(AndroidJUnit4::class)
class FiscalModuleJobsTest {

    private val module = FiscalModuleStandIn()
    private lateinit var api: ApiStandIn
    private lateinit var graph: AppComponent

    @Before
    fun start() = runBlocking {
        api = startApiStandIn()
        // The test application is Hilt's generated component manager, so the app's real
        // AppComponent is taken from it instead of being built here.
        graph = (ApplicationProvider.getApplicationContext<android.app.Application>() as GeneratedComponentManager<*>)
            .generatedComponent() as AppComponent
        // A paired device: its documents carry the pairing id.
        graph.activationsRepository.setPairingId("PID-1")
        graph.settingsStore.setPrinterIp("127.0.0.1")
        graph.settingsStore.setPrinterPort(module.port.toString())
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    /** The document builder as the graph builds it, on a background scope instead of the main one. */
    private suspend fun commandsCreator(): NativeProtocolCommandsCreatorImpl {
        // The creator below waits until its country is non-null, which needs the synchronized
        // country list and a selected company country.
        graph.countryRepository.synchronize(false).collect()
        graph.countrySettings.setSelectedCompanyCountryCode("SK")
        // Arguments follow the graph's own wiring, except the scope, which runs on IO.
        return NativeProtocolCommandsCreatorImpl(
            graph.stringResources, PriceUtils, graph.pairingIdProvider, CoroutineScope(Dispatchers.IO), graph.countryConfigMapper,
            RoundingAdjustment(BillPaymentsRounding(PaymentMethodRounding(graph.rounder)), graph.rounder),
            IsBillFiscalizedUseCase(graph.billItemRepository, graph.countryRepository), graph.projectConfig, graph.currentUserProvider, graph.rounder,
        ).also { creator -> withTimeout(120_000) { creator.country.first { it != null } } }
    }

    /**
     * Bill b1 with uid "uuid-b1"; the given total fills the total and two later sums, and all
     * other fields are fixed or null.
     */
    private fun bill(total: Double) = Bill(
        Bill.BillId("b1"), null, "uuid-b1", 1, "1", "Bill 1", BillType.Invoice, User.UserId(1), Clock.System.now(), null, total, null, null,
        Bill.Status.NEW, null, total, total, 0.0, null, null, false, null, null, null, null, null, null, null, null, null, 1, null,
        false, false, null, null, null,
    )

    /**
     * Payment p1 for bill b1; only the amount and the payment method vary.
     */
    private fun payment(amount: Double, method: PaymentMethod) = BillPayment(
        BillPayment.BillPaymentId("p1"), Bill.BillId("b1"), amount, 1, "pay-1",
        BillPayment.PaymentTypeInfo(method, "Voucher", false, true, false, null),
    )

    @Test
    fun aDocumentWhosePaymentsMissTheTotalIsRefusedAndNotKept() = runBlocking {
        // The native protocol client is passed for both of the first two parameters.
        val printBill = PrintBillUseCase(graph.nativeProtocolClient, graph.nativeProtocolClient, commandsCreator())

        val states = printBill(bill(12.5), null, emptyList(), listOf(payment(10.0, PaymentMethod.CARD)), emptyList(), false, false).toList()

        assertTrue(states.last() is LoadState.Failure<*>)
        assertTrue(module.documents.isEmpty())
    }

    @Test
    fun aCopyOfTheLastDocumentIsPrintedOnlyWhenThereIsOne() = runBlocking {
        val copy = FdCopyQuery(graph.nativeProtocolClient)
        assertTrue(copy.fetchFdCopy().toList().last() is LoadState.Failure<*>)

        // A 3.0 cash payment covers the 3.0 total exactly, so this print is accepted and becomes
        // the last document.
        PrintBillUseCase(graph.nativeProtocolClient, graph.nativeProtocolClient, commandsCreator())(
            bill(3.0), null, emptyList(), listOf(payment(3.0, PaymentMethod.CASH)), emptyList(), false, false,
        ).toList()
        assertTrue(copy.fetchFdCopy().toList().last() is LoadState.Success<*>)
        assertEquals(listOf("COPY 1 uuid-b1"), module.printed)
    }

    @Test
    fun thePrinterStatusAndQrAvailabilityFollowTheModule() = runBlocking {
        val frStat = CheckFrStatUseCase(graph.nativeProtocolClient)
        // The flags are never reset, so each later assertion runs with the earlier flags still
        // set: Z report required outranks a blocked document, and paper out outranks both.
        assertEquals(CheckFrStatUseCase.FrStatResult.SUCCESS, frStat())
        module.blockedUid = "uuid-failed"
        assertEquals(CheckFrStatUseCase.FrStatResult.BLOCKED_BY_FAILED_DOCUMENT, frStat())
        module.zReportRequired = true
        assertEquals(CheckFrStatUseCase.FrStatResult.Z_REPORT_REQUIRED, frStat())
        module.paperOut = true
        assertEquals(CheckFrStatUseCase.FrStatResult.OUT_OF_PAPER, frStat())

        assertTrue(IsQrPaymentEnabledNativeProtocolUseCase(graph.nativeProtocolClient)())
        module.qrPayments = false
        assertTrue(!IsQrPaymentEnabledNativeProtocolUseCase(graph.nativeProtocolClient)())
    }
}
