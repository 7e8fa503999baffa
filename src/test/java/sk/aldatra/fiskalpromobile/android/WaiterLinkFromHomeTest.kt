package sk.aldatra.fiskalpromobile.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.kit.provider.server.websocket.host.data.WebsocketForegroundService

/**
 * From the start: the waiter link that the server's device settings choose (its local server on
 * a port) reaches the program's waiter-link manager, which starts the websocket host's service on
 * that port once the device is up at home.
 */
@RunWith(AndroidJUnit4::class)
class WaiterLinkFromHomeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = stopApiStandIn(standIn)

    @Test
    fun theServersWaiterLinkSettingsStartTheHost() {
        val port = ServerSocket(0).use { it.localPort }
        standIn.settings.putAll(mapOf("mobile_waiter" to "LOCAL_SERVER", "session_timeout" to port.toString()))
        compose.startAtHome(app).use {
            val started = awaitValue("the host's service") {
                generateSequence { shadowOf(app).nextStartedService }
                    .firstOrNull { it.component?.className == WebsocketForegroundService::class.java.name }
            }
            assertEquals(port, started.getIntExtra("port", 0))
        }
    }
}
