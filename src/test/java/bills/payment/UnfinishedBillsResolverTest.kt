package bills.payment

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillPayment
import app.bill.BillType
import app.billing2.driver
import app.billing2.execute
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import payment2.PaymentType.PaymentMethod
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.ApiStandIn
import stubs.FiscalModuleStandIn

/**
 * A bill that the app sent to the fiscal module and never finished (it stopped while printing)
 * is finished at the start from the document that the module (its stand-in on loopback) kept.
 */
@RunWith(AndroidJUnit4::class)
class UnfinishedBillsResolverTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private lateinit var api: ApiStandIn
    private lateinit var graph: AppComponent

    @Before
    fun start() {
        api = startApiStandIn()
        graph = (ApplicationProvider.getApplicationContext<android.app.Application>() as GeneratedComponentManager<*>)
            .generatedComponent() as AppComponent
        // An activated device has its pairing id (the PID that bill ids are made from).
        graph.activationsSettings.settings.putString("pairingId", "1")
        graph.settingsStore.setPrinterIp("127.0.0.1")
        graph.settingsStore.setPrinterPort(module.port.toString())
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    private fun resolver(): UnfinishedBillsResolver = graph.unfinishedBillsResolver

    /** A cash-paid bill left SENT_FOR_PRINTING; [printed]: whether the module kept its document. */
    private suspend fun unfinishedBill(printed: Boolean): Bill {
        val bills = graph.billRepositoryImpl
        val id = bills.insertBill(1, BillType.Sale)
        val bill = bills.observeBill(id.value).first()!!.copy(status = Bill.Status.SENT_FOR_PRINTING)
        bills.sendNumber(bill)
        graph.billRepository.database.billQueries.driver.execute(
            0, "INSERT OR REPLACE INTO paymentTypeEntity(id, name, cash_return_allowed, exchange_rate, non_taxable, " +
                "variable_symbol_required, combined_payments) VALUES (1, 'Cash', 1, 1.0, 0, 0, 1)",
        ) {}
        graph.billPaymentRepository.insertBillPayment(
            BillPayment(BillPayment.BillPaymentId("p-${bill.uuid}"), id, 0.0, 1, "pay-${bill.uuid}",
                BillPayment.PaymentTypeInfo(PaymentMethod.CASH, "Cash", true, false, true, null)),
        )
        if (printed) graph.nativeProtocolClient.sendCommands("FTUID${bill.uuid}", "FTOPEN1", "FITEMAMOUNT0", "FTCLOSE").toList()
        return bill
    }

    @Test
    fun aBillThatTheModulePrintedIsFinishedWithTheDocumentsFiscalData() = runBlocking {
        val bill = unfinishedBill(printed = true)

        resolver().resolveUnfinishedBills()

        val finished = graph.billRepositoryImpl.observeBill(bill.id.value).first()!!
        assertEquals(Bill.Status.PRINTED, finished.status)
        // The number of the module's last document (its uid is the bill's), and the module's code for it.
        assertEquals(Bill.FiscalData("O-1", "OKP1", bill.uuid), finished.fiscalData)
    }

    /** From the start: home, once the cashier is in, finishes the bill that the last run left unfinished. */
    @Test
    fun homeFinishesABillThatTheModulePrintedBeforeTheProgramStopped() {
        val bill = runBlocking { unfinishedBill(printed = true) }

        compose.startAtHome(ApplicationProvider.getApplicationContext(), module).use {
            awaitValue("the finished bill") {
                graph.billRepositoryImpl.observeBill(bill.id.value).first()?.takeIf { it.status == Bill.Status.PRINTED }
            }
        }
    }

    @Test
    fun aBillThatTheModuleNeverPrintedWaitsForTheNextStart() = runBlocking {
        val bill = unfinishedBill(printed = false)

        resolver().resolveUnfinishedBills()

        assertEquals(Bill.Status.SENT_FOR_PRINTING, graph.billRepositoryImpl.observeBill(bill.id.value).first()!!.status)
    }
}
