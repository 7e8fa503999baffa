package app.closures

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.bill.BillType
import app.closure3.Closure
import app.home.ClosuresFilter
import app.home.FiscalRoute
import app.menu.MainMenuItems
import app.flow.TimeUtils
import config.Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption
import config.ValueType
import fenvatec.FenvaTecEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import login.LoginState
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.enterKey
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.typeKeys
import sk.aldatra.fiskalpromobile.android.waitFor
import stubs.FiscalModuleStandIn
import kotlin.time.Duration.Companion.days

/**
 * J76, J77, J80, J81, J85 from home: home's closures item opens the closures overview; its continuous
 * and cashier closures are printed at the fiscal-module stand-in, its daily closure, once confirmed, withdraws the
 * day's deposit automatically (the cash withdrawal setting), closes the day and prints it there; the home
 * drawer's closures list then shows the closed day. J84: with automatic sync the daily closure prints nothing itself and offers the closed day for printing.
 * J79: its PLU closure of today shows a sold item and prints it. J78: its interval item's closure of today comes from the server and prints.
 * J92: its bottom bar's button opens the cash count, whose counted coins print. J82: home's Sales on a day with a bill printed yesterday asks for the daily closure first.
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

    private fun shown(text: String, substring: Boolean = true) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    private fun printouts() = synchronized(module.requests) { module.requests.count { it == "FTOPEN30" } }

    /** From home to the closures overview of an open day with a deposit of 50 (its closure's id). */
    private fun openOverview(steps: (Closure.ClosureId) -> Unit) {
        app.openDayAt(module)
        // A deposit in the open day.
        val closureId = app.recordCash(BillType.Deposit, 50.0)
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.waitFor(module) { shown(app.text("scan_id_section")) }
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.profileItem.route) }

            compose.waitFor(module) { shown(app.text("closure_continuousClosures")) }
            steps(closureId)
        }
    }

    private fun printedAfter(heading: String) =
        synchronized(module.requests) { module.requests.dropWhile { !it.startsWith("FONECOLUMNLINE|$heading") }.contains("FTCLOSE") }

    @Test
    fun theOverviewPrintsAContinuousAndClosesADailyClosureThatTheListShows() = openOverview { closureId ->
            compose.onNodeWithText(app.text("closure_continuousClosures")).performClick()
            compose.waitFor(module) { shown(app.text("printConfirmDialogTitle"), substring = false) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            // The continuous closure's printout is done once the module closed the document that it opened.
            compose.waitFor(module) { printedAfter("Continuous closure") && !shown(app.text("printConfirmDialogTitle"), substring = false) }

            compose.onNodeWithText(app.text("closure_cashierClosure")).performClick()
            compose.waitFor(module) { shown(app.text("printConfirmDialogTitle"), substring = false) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { printedAfter(app.text("closure_cashierClosure")) }
            val printed = printouts()

            // J81: with the automatic cash withdrawal set, the daily closure first withdraws the drawer's 50.
            component.settingsStore.setHiddenItems(setOf(AutomaticDrawerWithdrawalOption.CASH))
            compose.onNodeWithText(app.text("closure_dailyClosures")).performClick()
            compose.waitFor(module) { shown(app.text("date_dialog_message")) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { printouts() > printed && runBlocking { component.closureRepository.lastClosedClosureOrNull() } != null }
            val closed = runBlocking { component.closureRepository.getById(closureId) }
            assertEquals(Closure.ClosureStatus.CLOSED, closed?.status)
            assertEquals("50.00", module.documents.single { it.type == "32" }.payments.single()["FPAYAMOUNT"])
            assertEquals(1, runBlocking { component.billRepositoryImpl.loadBills(closureId.value) }.count { it.type == BillType.Withdraw })

            runBlocking {
                component.navigationManagerProvider.get().emitBlock(
                    FiscalRoute.ClosuresList.create(setOf(ClosuresFilter.Status(false), ClosuresFilter.Default)),
                ) {}
            }
            compose.waitFor(module) { shown(with(TimeUtils) { checkNotNull(closed?.dateClosedAtUtc).formatInstantDateTime() }) }
    }

    @Test
    fun theOverviewsPluClosureOfTodayShowsTheSoldItemAndPrintsIt() = openOverview { closureId ->
        // A sale of a coffee, printed now.
        runBlocking {
            val bills = component.billRepositoryImpl
            val id = bills.insertBill(closureId.value, BillType.Sale)
            component.billItemRepository.createItem(id.value, 12.5, "Coffee")
            bills.sendNumber(checkNotNull(bills.observeBill(id.value).first()).copy(totalSum = 12.5, totalSumIncDisc = 12.5, status = Bill.Status.PRINTED, processedAtUtc = Clock.System.now()))
        }
        compose.onNodeWithText(app.text("closure_pluClosure")).performClick()
        compose.waitFor(module) { shown(app.text("closure_report_since")) }
        compose.onAllNodesWithText(app.text("confirm")).onLast().performClick()
        compose.waitFor(module) { shown(app.text("printConfirmDialogTitle"), substring = false) && shown("Coffee") }
        compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
        compose.waitFor(module) { printedAfter(app.text("closure_pluClosure")) }
    }

    private val unlabelled = hasClickAction() and SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text) == null }

    @Test
    fun theOverviewsIntervalClosureOfTodayComesFromTheServerAndPrints() = openOverview {
        api.documents += buildJsonObject {
            put("SaveDocument", buildJsonObject {
                put("CreatedAtUtc", JsonPrimitive(java.time.Instant.now().toString()))
                put("ProcessedTotalSumInclDisc", JsonPrimitive(12.5))
            })
        }
        compose.onNodeWithText(app.text("closure_intervalClosures")).performClick()
        // Each date's button stands below its label and shows no text yet; the picker's Today, then OK.
        for (label in listOf("closure_interval_since", "closure_interval_till")) {
            compose.waitFor(module) { shown(app.text(label)) }
            val at = compose.onAllNodesWithText(app.text(label), substring = true).onFirst().fetchSemanticsNode().boundsInRoot
            val buttons = compose.onAllNodes(unlabelled).fetchSemanticsNodes()
            val below = buttons.filter { it.boundsInRoot.top >= at.bottom - 1 && it.boundsInRoot.left <= at.left + 1 }.minBy { it.boundsInRoot.top }
            compose.onAllNodes(unlabelled)[buttons.indexOf(below)].performClick()
            compose.waitFor(module) { shown("Today") }
            compose.onAllNodes(hasText("Today", substring = true) and hasClickAction()).onFirst().performClick()
            compose.onAllNodes(hasText(app.text("label_ok")) and hasClickAction()).onFirst().performClick()
        }
        compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
        compose.waitFor(module) { shown(app.text("printConfirmDialogTitle"), substring = false) }
        assertEquals(true, api.requests.any { it.endsWith("getPosIntervalClosure") })
        compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
        compose.waitFor(module) { printouts() == 1 && synchronized(module.requests) { module.requests.last() == "FTCLOSE" } }
        // The server's total of the day's document.
        assertEquals(true, synchronized(module.requests) { module.requests.any { it.contains("12.50") || it.contains("12,50") } })
    }

    @Test
    fun theOverviewsCashCountPrintsTheCountedCoins() = openOverview {
        // The bottom bar's one button (an icon), the lowest unlabelled one.
        compose.enterKey().performClick()
        compose.waitFor(module) { shown("0.1", substring = false) }
        compose.onAllNodesWithText("0.1").onFirst().performClick()
        compose.typeKeys("3")
        compose.enterKey().performClick()
        compose.waitFor(module) { shown("0.30", substring = true) }
        // While coins are left to count the keypad stands in the print button's place: the top bar's print icon, its rightmost.
        val icons = compose.onAllNodes(unlabelled).fetchSemanticsNodes()
        val print = icons.filter { it.boundsInRoot.top < 100 * app.resources.displayMetrics.density }.maxBy { it.boundsInRoot.right }
        compose.onAllNodes(unlabelled)[icons.indexOf(print)].performClick()
        compose.waitFor(module) { printouts() == 1 && synchronized(module.requests) { module.requests.last() == "FTCLOSE" } }
        assertEquals(true, synchronized(module.requests) { module.requests.any { it.contains("0.30") || it.contains("0,30") } })
    }

    @Test
    fun withAutomaticSyncTheDailyClosureOffersTheClosedDayForPrinting() {
        api.settings["auto_sync_enabled"] = "true"
        component.settingsDatabase.result.insert(FenvaTecEntity("auto_sync_enabled", "true", ValueType.BOOL.number, Clock.System.now(), false))
        openOverview {
            compose.onNodeWithText(app.text("closure_dailyClosures")).performClick()
            compose.waitFor(module) { shown(app.text("date_dialog_message")) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { shown(app.text("printDailyConfirmDialogTitle")) }
            assertEquals(0, printouts())
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { printedAfter("Daily closure") && !shown(app.text("printDailyConfirmDialogTitle")) }
        }
    }

    @Test
    fun homesSalesOnADayWithABillFromYesterdayAsksForTheDailyClosureFirst() {
        // The open day's deposit, printed yesterday; the start's login is the cashier's own.
        @Suppress("UNCHECKED_CAST")
        val login = component.authRepository.state as MutableStateFlow<LoginState>
        val loggedOut = login.value
        app.openDayAt(module)
        val closureId = app.recordCash(BillType.Deposit, 50.0)
        runBlocking {
            val bill = component.billRepositoryImpl.loadBills(closureId.value).single()
            component.billRepositoryImpl.sendNumber(bill.copy(processedAtUtc = Clock.System.now() - 1.days))
        }
        login.value = loggedOut
        compose.startAtHome(app, module).use {
            compose.onAllNodesWithText(app.text("salesBoard")).onFirst().performClick()
            compose.waitFor(module) { shown(app.text("daily_closing_required")) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { printouts() > 0 && runBlocking { component.closureRepository.getById(closureId) }?.status == Closure.ClosureStatus.CLOSED }
            // With the day closed, Sales opens the sale.
            compose.openSaleFromHome(app, "Nápoje")
        }
    }
}
