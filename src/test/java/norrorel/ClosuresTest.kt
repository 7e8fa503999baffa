package norrorel

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.bill.BillType
import app.closure3.Closure
import app.evvovio.FinancialOperationNativeProtocolUseCase.OperationState
import app.status.LoadState
import app.status.PaymentError
import app.closure.printing.ReceiptPrinter
import closure.usecase.NativeCommandExecutor
import closure.usecase.NorroRelResult
import closure.usecase.PrintContinuousClosureDeps
import sk.aldatra.fiskalpromobile.android.AppOperationsRunTest
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod
import config.Setting.NorroRel.NorroRelOption
import sk.aldatra.kit.provider.closures.data.AutomaticNorroRelWorker
import stubs.FiscalModuleStandIn

/**
 * A daily closure is due for a day with bills from an earlier day, not for one with today's;
 * the automatic worker closes the day through WorkManager; a cash operation of another type is refused.
 * The program's start schedules the automatic daily closure at 00:01 (ClosuresFromHomeTest walks
 * the closures from home).
 */
@RunWith(AndroidJUnit4::class)
class ClosuresTest {

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()
    private val component = app.component
    private val cash = PaymentType(PaymentMethod.CASH)

    /**
     * Runs before every test, so each case starts with an open day at this test's module.
     */
    @Before
    fun pointAtTheModuleAndLogIn() = app.openDayAt(module)

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
        // Resetting after each test keeps the next application from finding this test's
        // WorkManager and the work it enqueued.
        AppOperationsRunTest.resetWorkManager()
    }

    companion object {
        // WorkManager keeps one instance a process: each test's application builds its own (the worker
        // test's runs the closure with it), as none is left from before.
        @JvmStatic
        @BeforeClass
        fun dropEarlierWorkManager() = AppOperationsRunTest.resetWorkManager()
    }

    /**
     * Records a cash bill of the given type and amount and returns the id of the closure it went
     * into.
     */
    private fun record(type: BillType, amount: Double): Long = app.recordCash(type, amount).value

    /**
     * awaitValue waits for a non-null value, so takeIf maps false to null (keep waiting) and true
     * to a value (stop).
     */
    private fun waitFor(what: String, condition: () -> Boolean) = awaitValue(what) { condition().takeIf { it } }

    @Test
    fun aCashOperationOfAnotherTypeIsRefusedBeforeAnythingIsSent() = runBlocking {
        val closureId = component.getCurrentClosureIdUseCase().value

        // toList gathers every state the flow emits until it completes; a Sale bill paid in cash
        // is the mismatched type here.
        val states = component.financialOperationUseCase(10.0, cash, BillType.Sale, closureId, null, null).toList()

        // The failure is the only state, so no progress state was emitted before the refusal.
        assertEquals(listOf(OperationState.Failure(PaymentError.PaymentBlockingError.InvalidParameters)), states)
        assertTrue(module.requests.isEmpty())
    }

    @Test
    fun aDailyClosureIsDueForAnOpenDayWithBillsFromAnEarlierDay() = runBlocking {
        // With REQUIRED the check reports whether a closure is due for the open day.
        component.settingsStore.setLayoutMode(NorroRelOption.REQUIRED)
        val closureId = record(BillType.Deposit, 50.0)
        val bill = component.billRepositoryImpl.loadBills(closureId).single()

        // Stamping the bill as processed now makes the open day current, so no closure is needed.
        component.billRepositoryImpl.sendNumber(bill.copy(processedAtUtc = Clock.System.now()))
        assertEquals(NorroRelResult.NotRequired, component.checkNorroRelUseCase())

        // The same bill moved one day back makes the day stale: a bill processed yesterday at this
        // hour places the open day before today, so the check reports Required.
        component.billRepositoryImpl.sendNumber(bill.copy(processedAtUtc = Clock.System.now() - 1.days))
        assertEquals(NorroRelResult.Required, component.checkNorroRelUseCase())
    }

    @Test
    fun theAutomaticWorkerClosesADayWhoseBillsAreFromYesterday() = runBlocking {
        // AUTOMATIC lets the worker close a stale day by itself.
        component.settingsStore.setLayoutMode(NorroRelOption.AUTOMATIC)
        val closureId = record(BillType.Deposit, 50.0)
        val bill = component.billRepositoryImpl.loadBills(closureId).single()
        component.billRepositoryImpl.sendNumber(bill.copy(processedAtUtc = Clock.System.now() - 1.days))

        val workManager = WorkManager.getInstance(app)
        val request = OneTimeWorkRequestBuilder<AutomaticNorroRelWorker>().build()
        // result.get() blocks until the request is enqueued.
        workManager.enqueue(request).result.get()
        // Polls until the work reaches a finished state (succeeded, failed or cancelled); the
        // assert below then requires success.
        waitFor("the worker") { workManager.getWorkInfoById(request.id).get()?.state?.isFinished == true }

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get()?.state)
        // The closure that held yesterday's bill must now be CLOSED in the repository.
        val closed = component.closureRepository.getById(Closure.ClosureId(closureId))
        assertEquals(Closure.ClosureStatus.CLOSED, closed?.status)
    }

    @Test
    fun theStartSchedulesOneAutomaticClosureForOneMinutePastMidnight() {
        // single() requires that the start enqueued exactly one work with this tag.
        val work = WorkManager.getInstance(app).getWorkInfosByTag("AutomaticNorroRelWorker").get().single()

        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The delay, counted from now, ends within minutes after a 00:01, at most a day and a minute away.
        val runsAt = Instant.now().plusMillis(work.initialDelayMillis).atZone(ZoneId.systemDefault()).toLocalTime()
        // The delay was computed at enqueue time, so adding it to now lands at 00:01 plus the time
        // elapsed since then. For example, enqueued at 23:59 with a two-minute delay, runsAt comes
        // out at 00:01 or a little later; the five-minute bound allows for that elapsed time.
        assertTrue("runs at $runsAt", runsAt >= LocalTime.of(0, 1) && runsAt < LocalTime.of(0, 6))
        // Example: started at 00:00:30 the delay is about 30 seconds; started at 00:01:30 it is
        // nearly a full day. Either way it stays within 1 ms to 24 hours and one minute.
        assertTrue(work.initialDelayMillis in 1..TimeUnit.MINUTES.toMillis(24 * 60 + 1))
    }
}
