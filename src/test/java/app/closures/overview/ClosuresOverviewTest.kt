package app.closures.overview

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.closures.model.ClosureType
import app.menu.MainMenuItems
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.openDayAt
import sk.aldatra.fiskalpromobile.android.recordCash
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn

/**
 * J76, J77, J79: the home menu's closures item opens the closures overview in the activity's
 * NavHost; its view model from the app's graph shows the continuous closure of the open day and
 * prints it at the fiscal-module stand-in on request, and refuses a PLU closure whose interval is
 * reversed.
 */
@RunWith(AndroidJUnit4::class)
class ClosuresOverviewTest {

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

    private fun waitFor(what: String, condition: () -> Boolean) = awaitValue(what) { condition().takeIf { it } }

    @Test
    fun theHomeMenuClosuresItemOpensTheOverview() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        fun waitForText(text: String) =
            compose.waitUntil(120_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(context.getString(context.resources.getIdentifier("header_select_device_kind", "string", context.packageName)))
            // The route that HomeScreenViewModel sends for the menu item shown when closures are enabled.
            runBlocking { component.navigationManagerProvider.get().emitBlock(MainMenuItems.profileItem.route) {} }
            waitForText(context.getString(context.resources.getIdentifier("closure_continuousClosures", "string", context.packageName)))
        }
    }

    @Test
    fun aReversedPluIntervalIsRefused() {
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        val viewModel = component.viewModelFactories.getValue(OverviewScreenViewModel::class.java)(SavedStateHandle()) as OverviewScreenViewModel
        var state = OverviewScreenUiState()
        val collecting = kotlinx.coroutines.MainScope().launch { viewModel.overviewUiState.collect { state = it } }
        viewModel.onAction(OverviewScreenAction.HideAction)
        viewModel.onAction(OverviewScreenAction.ConfirmDateTimePickerDialog(OverviewSlot.SECOND, LocalDateTime(2020, 1, 1, 0, 0)))
        viewModel.onAction(OverviewScreenAction.ShowClosure(ClosureType.PLU))
        waitFor("the refusal") { state.errorMessage != null }
        assertTrue(state.closureDialogUiState == null && state.pluClosureIntervalDialogUiState.show)
        assertTrue(module.requests.toString(), module.requests.none { it.startsWith("FTOPEN") })
        collecting.cancel()
    }

    @Test
    fun theContinuousClosureIsShownThenPrinted() {
        app.openDayAt(module)
        // A deposit in the open day.
        app.recordCash(BillType.Deposit, 50.0)
        val viewModel = component.viewModelFactories.getValue(OverviewScreenViewModel::class.java)(SavedStateHandle()) as OverviewScreenViewModel
        var state = OverviewScreenUiState()
        val collecting = kotlinx.coroutines.MainScope().launch { viewModel.overviewUiState.collect { state = it } }

        viewModel.onAction(OverviewScreenAction.ShowClosure(ClosureType.CONTINUOUS))
        waitFor("the continuous closure") { state.closureDialogUiState?.lines?.isNotEmpty() == true }
        viewModel.onAction(OverviewScreenAction.PrintClosure(ClosureType.CONTINUOUS))
        waitFor("the printout") { state.closureDialogUiState == null && state.infoMessageUiState != null }

        assertTrue(module.requests.toString(), module.requests.any { it == "FTOPEN30" })
        collecting.cancel()
    }
}
