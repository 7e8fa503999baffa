package terminal

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.ApiStandIn
import stubs.FiscalModuleStandIn

/**
 * The checkout sends a card payment through the fiscal module only while the module's payment
 * application reports itself activated (FRINFO); otherwise the cashier confirms an external terminal.
 */
@RunWith(AndroidJUnit4::class)
class PaymentTerminalTest {

    private val module = FiscalModuleStandIn()
    private lateinit var api: ApiStandIn
    private lateinit var graph: AppComponent

    @Before
    fun start() {
        api = startApiStandIn()
        // The test application's Hilt component is cast to AppComponent to reach the app's own
        // settings store and native protocol client.
        graph = (ApplicationProvider.getApplicationContext<android.app.Application>() as GeneratedComponentManager<*>)
            .generatedComponent() as AppComponent
        graph.settingsStore.setPrinterIp("127.0.0.1")
        graph.settingsStore.setPrinterPort(module.port.toString())
    }

    @After
    fun stop() {
        module.close()
        stopApiStandIn(api)
    }

    @Test
    fun theModulesPaymentApplicationDecidesAndAnUnreadableAnswerCountsAsNotActivated() = runBlocking {
        val terminal = PaymentTerminal(graph.nativeProtocolClient)

        assertTrue(terminal.confirm())
        assertTrue("FRINFO" in module.requests)

        // With wrongLrc set, the module's answer no longer reads as valid, so confirm must return
        // false rather than throw.
        module.wrongLrc = 0x55
        assertFalse(terminal.confirm())
    }
}
