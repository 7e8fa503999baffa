package norrorel

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.bill.BillType
import app.closure3.Closure
import app.evvovio.FinancialOperationNativeProtocolUseCase.OperationState
import app.evvovio.PaymentWithdrawal
import app.status.LoadState
import app.status.PaymentError
import app.closure.printing.ReceiptPrinter
import closure.usecase.NativeCommandExecutor
import closure.usecase.NorroRelResult
import closure.usecase.PrintContinuousClosureDeps
import app.user.User
import app.billing2.PaymentTypeEntity
import app.currency.MonetaryFormatter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import app.provider.articles.Country
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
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
import config.Setting.NorroRel.NorroRelOption
import sk.aldatra.kit.provider.closures.data.AutomaticNorroRelWorker
import stubs.FiscalModuleStandIn

/**
 * J77, J81-J84, J90: cash recorded in the current closure shows in the drawer balances;
 * the continuous closure prints the open day; a daily closure is due for a day with bills from an
 * earlier day; the daily closure closes the day (from its view model, and from the automatic
 * worker through WorkManager), prints it at the fiscal-module stand-in and reprints it on request;
 * a cash operation of another type is refused.
 */
@RunWith(AndroidJUnit4::class)
class ClosuresTest {

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component
    private val cash = PaymentType(PaymentMethod.CASH)

    @Before
    fun pointAtTheModuleAndLogIn() {
        // An activated device has its pairing id (the PID that bill ids and document uuids are made from).
        component.activationsSettings.settings.putString("pairingId", "1")
        // ... and its company's country, from the code lists that the server stand-in serves.
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
            // Amounts are formatted in the business country's currency.
            MonetaryFormatter.currencyFlow = null
            MonetaryFormatter.initFormatter(
                MutableStateFlow(component.countryRepository.currenciesFlow.filterNotNull().first()),
                component.ioCoroutineScope,
            )
        }
        // The cash payment type, as the payment-types code list brings it.
        component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    /** Records a cash operation in the current closure as the deposit and withdraw screens do once the module printed it. */
    private fun record(type: BillType, amount: Double): Long = runBlocking {
        val closureId = component.getCurrentClosureIdUseCase().value
        PaymentWithdrawal(
            component.rounder, component.currentUserProvider, component.billRepositoryImpl,
            component.billPaymentRepository, component.authRepository, component.nativeProtocolClient,
        ).withdraw(component.currentUserProvider.provideUuid(), type, amount, cash, closureId, null, null)
        closureId
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theDrawerShowsTheDepositsLessTheWithdrawals() = runBlocking {
        record(BillType.Deposit, 50.0)
        record(BillType.Withdraw, 20.0)

        assertEquals(30.0, component.getDrawerBalanceUseCase()[PaymentMethod.CASH])
    }

    @Test
    fun aCashOperationOfAnotherTypeIsRefusedBeforeAnythingIsSent() = runBlocking {
        val closureId = component.getCurrentClosureIdUseCase().value

        val states = component.financialOperationUseCase(10.0, cash, BillType.Sale, closureId, null, null).toList()

        assertEquals(listOf(OperationState.Failure(PaymentError.PaymentBlockingError.InvalidParameters)), states)
        assertTrue(module.requests.isEmpty())
    }

    @Test
    fun theContinuousClosurePrintsTheOpenDayAndLeavesItOpen() = runBlocking {
        val closureId = record(BillType.Deposit, 50.0)
        val continuousClosure = PrintContinuousClosureDeps(
            component.getCurrentClosureIdUseCase, component.salesSummaryCalculator,
            ReceiptPrinter(component.stringResources, component.countryConfigMapper),
            NativeCommandExecutor(component.nativeProtocolClient, component.currentUserProvider),
        )

        assertTrue(continuousClosure().toList().last() is LoadState.Success)
        assertTrue(printouts() > 0)
        assertEquals(Closure.ClosureStatus.OPEN, component.closureRepository.getById(Closure.ClosureId(closureId))?.status)
    }

    @Test
    fun aDailyClosureIsDueForAnOpenDayWithBillsFromAnEarlierDay() = runBlocking {
        component.settingsStore.setLayoutMode(NorroRelOption.REQUIRED)
        val closureId = record(BillType.Deposit, 50.0)
        val bill = component.billRepositoryImpl.loadBills(closureId).single()

        component.billRepositoryImpl.sendNumber(bill.copy(processedAtUtc = Clock.System.now()))
        assertEquals(NorroRelResult.NotRequired, component.checkNorroRelUseCase())

        component.billRepositoryImpl.sendNumber(bill.copy(processedAtUtc = Clock.System.now() - 1.days))
        assertEquals(NorroRelResult.Required, component.checkNorroRelUseCase())
    }

    @Test
    fun theDailyClosureClosesPrintsAndReprintsTheDay() {
        val closureId = record(BillType.Deposit, 50.0)
        val viewModel = component.viewModelFactories.getValue(NorroRelViewModel::class.java)(SavedStateHandle()) as NorroRelViewModel

        viewModel.onAction(ConfirmNorroRel)
        waitFor("the closure to close") { runBlocking { component.closureRepository.lastClosedClosureOrNull() } != null }

        val closed = runBlocking { component.closureRepository.getById(Closure.ClosureId(closureId)) }
        assertEquals(Closure.ClosureStatus.CLOSED, closed?.status)
        // The closure's printout is a non-fiscal document at the module.
        waitFor("the printout") { printouts() > 0 }
        val printed = printouts()

        viewModel.onAction(NorroRelScreenAction.PrintClosure)
        waitFor("the reprint") { printouts() > printed }
    }

    private fun printouts() = module.requests.count { it == "FTOPEN30" }

    @Test
    fun theAutomaticWorkerClosesADayWhoseBillsAreFromYesterday() = runBlocking {
        component.settingsStore.setLayoutMode(NorroRelOption.AUTOMATIC)
        val closureId = record(BillType.Deposit, 50.0)
        val bill = component.billRepositoryImpl.loadBills(closureId).single()
        component.billRepositoryImpl.sendNumber(bill.copy(processedAtUtc = Clock.System.now() - 1.days))

        // WorkManager keeps one instance a process, made for the first test's application: let this
        // test's application start it anew.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        val workManager = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        val request = OneTimeWorkRequestBuilder<AutomaticNorroRelWorker>().build()
        workManager.enqueue(request).result.get()
        waitFor("the worker") { workManager.getWorkInfoById(request.id).get()?.state?.isFinished == true }

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get()?.state)
        val closed = component.closureRepository.getById(Closure.ClosureId(closureId))
        assertEquals(Closure.ClosureStatus.CLOSED, closed?.status)
    }
}
