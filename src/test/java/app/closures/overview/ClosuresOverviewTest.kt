package app.closures.overview

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.closures.model.ClosureType
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn

/**
 * The closures overview's view model from the app's graph refuses a PLU closure whose interval is
 * reversed (ClosuresFromHomeTest walks the overview from home).
 */
@RunWith(AndroidJUnit4::class)
class ClosuresOverviewTest {

    private val module = FiscalModuleStandIn()
    private val api = startApiStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()
    private val component = app.component

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    /**
     * takeIf turns a false condition into null, so awaitValue keeps getting null until the
     * condition holds, then gets true.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = awaitValue(what) { condition().takeIf { it } }

    @Test
    fun aReversedPluIntervalIsRefused() {
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        val viewModel = component.viewModelFactories.getValue(OverviewScreenViewModel::class.java)(SavedStateHandle()) as OverviewScreenViewModel
        var state = OverviewScreenUiState()
        // Copies each emitted UI state into the local variable, so the wait and the assertions
        // read the latest one.
        val collecting = kotlinx.coroutines.MainScope().launch { viewModel.overviewUiState.collect { state = it } }
        viewModel.onAction(OverviewScreenAction.HideAction)
        // Only the second end of the interval is set, to midnight on 1 January 2020, which the
        // test expects to fall before the first end.
        viewModel.onAction(OverviewScreenAction.ConfirmDateTimePickerDialog(OverviewSlot.SECOND, LocalDateTime(2020, 1, 1, 0, 0)))
        viewModel.onAction(OverviewScreenAction.ShowClosure(ClosureType.PLU))
        waitFor("the refusal") { state.errorMessage != null }
        // The refusal must leave no closure dialog open and keep the interval dialog shown, so the
        // user can correct the dates.
        assertTrue(state.closureDialogUiState == null && state.pluClosureIntervalDialogUiState.show)
        // No FTOPEN request means nothing of the refused closure reached the module.
        assertTrue(module.requests.toString(), module.requests.none { it.startsWith("FTOPEN") })
        collecting.cancel()
    }
}
