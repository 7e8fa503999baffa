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
import kotlinx.coroutines.runBlocking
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

    private fun shown(text: String, substring: Boolean = true) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    private fun printouts() = synchronized(module.requests) { module.requests.count { it == "FTOPEN30" } }

    @Test
    fun theOverviewPrintsAContinuousAndClosesADailyClosureThatTheListShows() {
        app.openDayAt(module)
        // A deposit in the open day.
        val closureId = app.recordCash(BillType.Deposit, 50.0)
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.waitFor(module) { shown(app.text("scan_id_section")) }
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.profileItem.route) }

            compose.waitFor(module) { shown(app.text("closure_continuousClosures")) }
            compose.onNodeWithText(app.text("closure_continuousClosures")).performClick()
            compose.waitFor(module) { shown(app.text("printConfirmDialogTitle"), substring = false) }
            compose.onAllNodesWithText(app.text("yes")).onLast().performClick()
            // The continuous closure's printout is done once the module closed the document that it opened.
            compose.waitFor(module) { synchronized(module.requests) { module.requests.dropWhile { !it.startsWith("FONECOLUMNLINE|Continuous closure") }.contains("FTCLOSE") } }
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
    }
}
