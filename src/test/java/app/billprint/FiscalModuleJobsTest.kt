package app.billprint

import android.os.Looper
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
import app.events.EventSinkImpl
import app.fiscal.model.FrInfo
import app.fiscal.model.FtDaldenorState
import app.fiscal.model.FtDocInfo
import app.fiscal.model.FxRepFResponse
import app.printing.NativeProtocolCommandsCreatorImpl
import app.status.LoadState
import app.user.User
import daldenor.blocked.BlockedDialogUiState
import daldenor.blocked.DaldenorBlockedDialogViewModel
import dagger.hilt.internal.GeneratedComponentManager
import fiscal.CheckFrStatUseCase
import fiscal.IsQrPaymentEnabledNativeProtocolUseCase
import fiscal.SendOfflineFiscalDocumentsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import payment2.PaymentType.PaymentMethod
import price.PriceUtils
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.ApiStandIn
import stubs.FiscalModuleStandIn

/**
 * The fiscal-module jobs through the program's object graph, with the module's stand-in on loopback
 * where the peripherals settings point the client: a bill's document (J106), an unfinished-change slip
 * (J108), the automatic closing of
 * the day (J105), a copy of the last document (J107), the printer status and QR availability (J103),
 * the offline documents (J104) and the unblocking of a blocked module (J102).
 */
@RunWith(AndroidJUnit4::class)
class FiscalModuleJobsTest {

    private val module = FiscalModuleStandIn()
    private lateinit var api: ApiStandIn
    private lateinit var graph: AppComponent

    @Before
    fun start() = runBlocking {
        api = startApiStandIn()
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
        graph.countryRepository.synchronize(false).collect()
        graph.countrySettings.setSelectedCompanyCountryCode("SK")
        return NativeProtocolCommandsCreatorImpl(
            graph.stringResources, PriceUtils, graph.pairingIdProvider, CoroutineScope(Dispatchers.IO), graph.countryConfigMapper,
            RoundingAdjustment(BillPaymentsRounding(PaymentMethodRounding(graph.rounder)), graph.rounder),
            IsBillFiscalizedUseCase(graph.billItemRepository, graph.countryRepository), graph.projectConfig, graph.currentUserProvider, graph.rounder,
        ).also { creator -> withTimeout(120_000) { creator.country.first { it != null } } }
    }

    private fun bill(total: Double) = Bill(
        Bill.BillId("b1"), null, "uuid-b1", 1, "1", "Bill 1", BillType.Invoice, User.UserId(1), Clock.System.now(), null, total, null, null,
        Bill.Status.NEW, null, total, total, 0.0, null, null, false, null, null, null, null, null, null, null, null, null, 1, null,
        false, false, null, null, null,
    )

    private fun payment(amount: Double, method: PaymentMethod) = BillPayment(
        BillPayment.BillPaymentId("p1"), Bill.BillId("b1"), amount, 1, "pay-1",
        BillPayment.PaymentTypeInfo(method, "Voucher", false, true, false, null),
    )

    @Test
    fun aBillsDocumentIsKeptByTheModuleAndItsInformationReadBack() = runBlocking {
        val printBill = PrintBillUseCase(graph.nativeProtocolClient, graph.nativeProtocolClient, commandsCreator())

        val states = printBill(bill(12.5), null, emptyList(), listOf(payment(12.5, PaymentMethod.CARD)), emptyList(), false, false).toList()

        val info = (states.last() as LoadState.Success<FtDocInfo>).data
        val kept = module.documents.single()
        assertEquals("uuid-b1", kept.uid)
        assertEquals(FtDocInfo(1, 1, info.fiscalDate, "O-1", "CODE1", "uuid-b1"), info)
        // The invoice is one line of its total, paid by one payment of index 2 (card).
        assertEquals("12.50", kept.items.single()["FITEMAMOUNT"])
        assertEquals("2", kept.payments.single()["FPAYINDEX"])
        val frInfo = graph.nativeProtocolClient.requestFrInfo().toList().last() as LoadState.Success<FrInfo>
        assertEquals(12.5, frInfo.data.card, 0.001)
        assertEquals(1, module.drawerOpenings)
    }

    @Test
    fun aDocumentWhosePaymentsMissTheTotalIsRefusedAndNotKept() = runBlocking {
        val printBill = PrintBillUseCase(graph.nativeProtocolClient, graph.nativeProtocolClient, commandsCreator())

        val states = printBill(bill(12.5), null, emptyList(), listOf(payment(10.0, PaymentMethod.CARD)), emptyList(), false, false).toList()

        assertTrue(states.last() is LoadState.Failure<*>)
        assertTrue(module.documents.isEmpty())
    }

    @Test
    fun anUnfinishedChangeSlipIsPrintedAsATextDocument() = runBlocking {
        val result = PrintUnfinishedChangeUseCase(graph.nativeProtocolClient, commandsCreator())(10.02, 10.0, 0.48, 0.5)

        assertEquals(PrintUnfinishedChangeUseCase.PrintResult.Success, result)
        val slip = module.documents.single()
        assertEquals("30", slip.type)
        assertEquals(7, slip.texts.size)
        assertTrue(slip.texts.last(), slip.texts.last().contains("0.50"))
    }

    @Test
    fun automaticClosingIsTurnedOnInTheModule() = runBlocking {
        PrintBillUseCase(graph.nativeProtocolClient, graph.nativeProtocolClient, commandsCreator()).turnOnAutomaticClosure(FxRepFResponse)

        assertTrue(module.automaticClosure)
    }

    @Test
    fun aCopyOfTheLastDocumentIsPrintedOnlyWhenThereIsOne() = runBlocking {
        val copy = FdCopyQuery(graph.nativeProtocolClient)
        assertTrue(copy.fetchFdCopy().toList().last() is LoadState.Failure<*>)

        PrintBillUseCase(graph.nativeProtocolClient, graph.nativeProtocolClient, commandsCreator())(
            bill(3.0), null, emptyList(), listOf(payment(3.0, PaymentMethod.CASH)), emptyList(), false, false,
        ).toList()
        assertTrue(copy.fetchFdCopy().toList().last() is LoadState.Success<*>)
        assertEquals(listOf("COPY 1 uuid-b1"), module.printed)
    }

    @Test
    fun thePrinterStatusAndQrAvailabilityFollowTheModule() = runBlocking {
        val frStat = CheckFrStatUseCase(graph.nativeProtocolClient)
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

    @Test
    fun offlineDocumentsAreSentAndTheModuleCountsNoneLeft() = runBlocking {
        module.offlineDocuments = 2

        assertTrue(SendOfflineFiscalDocumentsUseCase(graph.nativeProtocolClient)())
        val state = graph.nativeProtocolClient.requestDaldenorState().toList().last() as LoadState.Success<FtDaldenorState>
        assertEquals(0, state.data.offlineDocumentsCount)
    }

    @Test
    fun aBlockedModuleShowsItsErrorAndIsUnblocked() {
        module.blockedUid = "uuid-failed"
        module.blockingErrorCode = -8
        val viewModel = DaldenorBlockedDialogViewModel(EventSinkImpl(), graph.nativeProtocolClient)
        var state = BlockedDialogUiState()
        val watching = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect { state = it } }

        awaitMain { state.blockingError != null && !state.isLoading }
        assertEquals(-8, state.blockingError?.errorCode)

        viewModel.unblock()
        awaitMain { synchronized(module) { module.blockedUid == null } && !state.isLoading }
        assertNull(module.blockedUid)
        assertTrue(!state.unblockFailed)
        watching.cancel()
    }

    /** Runs the main looper until [done] holds, while the module is answered on other threads. */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }
}
