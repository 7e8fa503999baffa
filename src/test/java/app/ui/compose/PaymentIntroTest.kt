/*
 * Points the settings store's printer address at FiscalModuleStandIn's loopback port, then for
 * each check builds a fresh IntroViewModel, collects the navigation manager's events, clicks
 * continue and waits for the route it produces. Flags on the module (paperOut, blockedUid) are
 * changed between calls to pick which route must come out.
 */
package app.ui.compose

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation3.NavigationCommand
import app.payment.error.CallForAssistance
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.kit.mode.payment.PaymentRoute
import stubs.ApiStandIn
import stubs.FiscalModuleStandIn

/**
 * The payment kiosk's intro checks the fiscal module (its stand-in on loopback) and its printer
 * before the payment screen of the configured mode (the catalogue by default), through the view
 * model that the graph builds.
 */
@RunWith(AndroidJUnit4::class)
class PaymentIntroTest {

    private val module = FiscalModuleStandIn()
    private lateinit var api: ApiStandIn
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // The API server starts here and stops in stop only after the module is closed, so every
        // test runs with both.
        api = startApiStandIn()
        app.component.settingsStore.setPrinterIp("127.0.0.1")
        app.component.settingsStore.setPrinterPort(module.port.toString())
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    /** The route that a continue click on the intro opens. */
    private fun continueTo(): Any? {
        val viewModel = app.component.viewModelFactories.getValue(IntroViewModel::class.java)(SavedStateHandle()) as IntroViewModel
        val routes = mutableListOf<Any?>()
        // The collector runs in the view model's own scope, and the looper is idled once before
        // the click so that it is already subscribed when the click sends its event.
        viewModel.viewModelScope.launch {
            app.component.navigationManagerProvider.get().events().collect {
                // Commands that are not a Destination add null, which would still count as a
                // route.
                routes += (it as? NavigationCommand.Destination)?.route
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onContinueClick()
        val end = System.currentTimeMillis() + 120_000
        while (routes.isEmpty()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for a route" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single() throws if more than one route arrived, so each click must lead to exactly one
        // navigation.
        return routes.single()
    }

    @Test
    fun aReadyModuleOpensTheCatalogueAndItsFailuresTheirScreens() {
        assertEquals(PaymentRoute.Catalog, continueTo())
        // With paperOut set the same click leads to OutOfPaperError; the flag is cleared again
        // before blockedUid is set, so the last case tests the blocked uid alone.
        module.paperOut = true
        assertEquals(PaymentRoute.OutOfPaperError, continueTo())
        module.paperOut = false
        module.blockedUid = "uuid-failed"
        assertEquals(CallForAssistance, continueTo())
    }
}
