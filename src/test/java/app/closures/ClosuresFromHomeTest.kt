package app.closures

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.closure3.Closure
import app.home.ClosuresFilter
import app.home.FiscalRoute
import app.menu.MainMenuItems
import app.flow.TimeUtils
import config.ValueType
import fenvatec.FenvaTecEntity
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitFor
import stubs.FiscalModuleStandIn

/**
 * J76, J77, J80, J81, J85 from home: home's closures item opens the closures overview; its continuous
 * and cashier closures are printed at the fiscal-module stand-in, its daily closure, once confirmed, closes the
 * day with a deposit in it and prints it there; the home drawer's closures list then shows the
 * closed day. J84: with automatic sync the daily closure prints nothing itself and offers the closed day for printing.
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

            compose.onNodeWithText(app.text("closure_dailyClosures")).performClick()
            compose.waitFor(module) { shown(app.text("date_dialog_message")) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            compose.waitFor(module) { printouts() > printed && runBlocking { component.closureRepository.lastClosedClosureOrNull() } != null }
            val closed = runBlocking { component.closureRepository.getById(closureId) }
            assertEquals(Closure.ClosureStatus.CLOSED, closed?.status)

            runBlocking {
                component.navigationManagerProvider.get().emitBlock(
                    FiscalRoute.ClosuresList.create(setOf(ClosuresFilter.Status(false), ClosuresFilter.Default)),
                ) {}
            }
            compose.waitFor(module) { shown(with(TimeUtils) { checkNotNull(closed?.dateClosedAtUtc).formatInstantDateTime() }) }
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
}
