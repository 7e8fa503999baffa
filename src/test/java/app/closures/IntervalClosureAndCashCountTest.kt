package app.closures

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.closures.overview.ClosuresRoute
import app.currency.MonetaryFormatter
import app.provider.articles.Country
import closures.interval.ClosureAction
import closures.interval.ConfirmSelectIntervalDatesAction
import closures.interval.IntervalClosureScreenUiState
import closures.interval.IntervalClosureScreenUiState.DateField
import closures.interval.IntervalClosureScreenViewModel
import gallatro.GallaTroActionHandler
import gallatro.GallaTroScreenAction
import gallatro.GallaTroScreenUiState
import gallatro.GallaTroViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import stubs.FiscalModuleStandIn

/**
 * J78, J91, J92: the closures overview's interval and cash-count items open their screens in the
 * activity's NavHost; the interval closure of the chosen dates comes from the server stand-in and
 * prints at the fiscal-module stand-in, and the cash count sums the counted coins against the
 * drawer and prints them.
 */
@RunWith(AndroidJUnit4::class)
class IntervalClosureAndCashCountTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val component = ApplicationProvider.getApplicationContext<ClientContext>().component

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    private fun text(name: String) = context.getString(context.resources.getIdentifier(name, "string", context.packageName))

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Slovakia as company and business country (euros), and the printer at the module stand-in. */
    private fun setUp() {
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
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
    }

    private inline fun <reified T : ViewModel> viewModel(): T =
        component.viewModelFactories.getValue(T::class.java)(SavedStateHandle()) as T

    @Test
    fun theOverviewItemsOpenTheirScreens() {
        fun waitForText(text: String) =
            compose.waitUntil(120_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            waitForText(text("header_select_device_kind"))
            // The routes that the closures overview sends for its interval and cash-count items.
            runBlocking { component.navigationManagerProvider.get().emitBlock(ClosuresRoute.IntervalClosure) {} }
            waitForText(text("closure_interval_since"))
            runBlocking { component.navigationManagerProvider.get().emitBlock(ClosuresRoute.GallaTro) {} }
            waitForText(text("cash_count_title"))
        }
    }

    @Test
    fun anIntervalClosureFromTheServerIsShownThenPrinted() {
        setUp()
        context.useActivatedDevice()
        api.documents += buildJsonObject {
            put("SaveDocument", buildJsonObject {
                put("CreatedAtUtc", JsonPrimitive(java.time.Instant.now().toString()))
                put("ProcessedTotalSumInclDisc", JsonPrimitive(12.5))
            })
        }
        val viewModel = viewModel<IntervalClosureScreenViewModel>()
        var state = IntervalClosureScreenUiState()
        val collecting = MainScope().launch { viewModel.uiState.collect { state = it } }

        // Confirming without dates is refused.
        viewModel.onAction(ConfirmSelectIntervalDatesAction)
        waitFor("the refusal") { state.errorMessage != null }
        viewModel.onAction(ClosureAction.CloseErrorDialog)
        val now = System.currentTimeMillis()
        viewModel.onAction(ClosureAction.DialogAction.Confirm(now - 86_400_000, DateField.SINCE))
        viewModel.onAction(ClosureAction.DialogAction.Confirm(now, DateField.TILL))
        viewModel.onAction(ConfirmSelectIntervalDatesAction)
        waitFor("the interval closure") { state.intervalClosureTextCommands != null }
        assertTrue(api.requests.toString(), api.requests.any { it.endsWith("getPosIntervalClosure") })

        viewModel.onAction(ClosureAction.PrintClosure)
        // The view model's own flag: the collected state may not have seen the print start yet.
        waitFor("the printout") { module.requests.contains("FTOPEN30") && !viewModel.isLoading.value }
        assertEquals(null, state.errorMessage)
        collecting.cancel()
    }

    @Test
    fun theCountedCoinsAreSummedAgainstTheDrawerAndPrinted() {
        setUp()
        val viewModel = viewModel<GallaTroViewModel>()
        val onAction = GallaTroActionHandler(viewModel)
        var state = GallaTroScreenUiState()
        val collecting = MainScope().launch { viewModel.uiState.collect { state = it } }
        // The euro coins and notes of the business country.
        waitFor("the coins") { state.items.size == 15 }

        onAction(GallaTroScreenAction.CoinValueClick(2.0))
        onAction(GallaTroScreenAction.KeyboardInput(3))
        waitFor("the count") { state.currentBalance == MonetaryFormatter.formatMonetary(6.0) }
        // The next coin is selected for its count; the drawer holds no cash, so the count differs.
        assertEquals(5.0, state.currentlySelectedItem?.coinValue)
        assertFalse(state.isDiffExpected)

        onAction(GallaTroScreenAction.Print)
        waitFor("the printout") { state.infoMessageUiState != null || state.errorMessage != null }
        assertEquals(null, state.errorMessage)
        assertTrue(module.requests.toString(), module.requests.contains("FTOPEN30"))

        // J91: the screen's open-drawer action signals the drawer at the module.
        onAction(GallaTroScreenAction.OpenDrawer)
        waitFor("the drawer") { module.drawerOpenings == 1 }
        collecting.cancel()
    }
}
