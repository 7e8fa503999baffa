package app.closures

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.billing2.PaymentTypeEntity
import app.closure3.Closure
import app.currency.MonetaryFormatter
import app.evvovio.PaymentWithdrawal
import app.home.ClosuresFilter
import app.home.FiscalRoute
import app.menu.MainMenuItems
import app.provider.articles.Country
import app.flow.TimeUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.screenTexts
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import stubs.FiscalModuleStandIn
import java.time.Duration

/**
 * J76, J77, J81, J85 from home: home's closures item opens the closures overview; its continuous
 * closure is printed at the fiscal-module stand-in, its daily closure, once confirmed, closes the
 * day with a deposit in it and prints it there; the home drawer's closures list then shows the
 * closed day.
 */
@RunWith(AndroidJUnit4::class)
class ClosuresFromHomeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()
    private val component = app.component

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    private fun waitFor(what: () -> Boolean) = try {
        compose.waitUntil(60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            what()
        }
    } catch (e: Throwable) {
        throw AssertionError("screen: ${compose.screenTexts()}, module: ${synchronized(module.requests) { module.requests.toList() }}", e)
    }

    private fun shown(text: String, substring: Boolean = true) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    private fun printouts() = synchronized(module.requests) { module.requests.count { it == "FTOPEN30" } }

    @Test
    fun theOverviewPrintsAContinuousAndClosesADailyClosureThatTheListShows() {
        component.activationsSettings.settings.putString("pairingId", "1")
        runBlocking {
            component.countryRepository.synchronize(true).toList()
            component.countryRepository.selectCompanyCountry(Country.CountryCode("SK"))
            component.countryRepository.selectBusinessCountry(Country.CountryCode("SK"))
            MonetaryFormatter.currencyFlow = null
            MonetaryFormatter.initFormatter(
                MutableStateFlow(component.countryRepository.currenciesFlow.filterNotNull().first()),
                component.ioCoroutineScope,
            )
        }
        component.billDatabase.paymentTypeQueries.insert(PaymentTypeEntity(1, "Cash", true, null, 1.0, false, false, false, null))
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        app.logInCashier()
        // A deposit in the open day, recorded as the deposit screen does once the module printed it.
        val closureId = runBlocking {
            val id = component.getCurrentClosureIdUseCase()
            PaymentWithdrawal(
                component.rounder, component.currentUserProvider, component.billRepositoryImpl,
                component.billPaymentRepository, component.authRepository, component.nativeProtocolClient,
            ).withdraw(component.currentUserProvider.provideUuid(), BillType.Deposit, 50.0, PaymentType(PaymentMethod.CASH), id.value, null, null)
            id
        }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitFor { shown(app.text("scan_id_section")) }
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.profileItem.route) }

            waitFor { shown(app.text("closure_continuousClosures")) }
            compose.onNodeWithText(app.text("closure_continuousClosures")).performClick()
            waitFor { shown(app.text("printConfirmDialogTitle"), substring = false) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            // The continuous closure's printout is done once the module closed the document that it opened.
            waitFor { synchronized(module.requests) { module.requests.dropWhile { !it.startsWith("FONECOLUMNLINE|Continuous closure") }.contains("FTCLOSE") } }
            val printed = printouts()

            compose.onNodeWithText(app.text("closure_dailyClosures")).performClick()
            waitFor { shown(app.text("date_dialog_message")) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            waitFor { printouts() > printed && runBlocking { component.closureRepository.lastClosedClosureOrNull() } != null }
            val closed = runBlocking { component.closureRepository.getById(closureId) }
            assertEquals(Closure.ClosureStatus.CLOSED, closed?.status)

            runBlocking {
                component.navigationManagerProvider.get().emitBlock(
                    FiscalRoute.ClosuresList.create(setOf(ClosuresFilter.Status(false), ClosuresFilter.Default)),
                ) {}
            }
            waitFor { shown(with(TimeUtils) { checkNotNull(closed?.dateClosedAtUtc).formatInstantDateTime() }) }
        }
    }
}
