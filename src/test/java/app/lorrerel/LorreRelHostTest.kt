/*
 * Drives the waiter link's host end to end through the app's own dependency graph, with
 * Robolectric standing in for the device. Stored mobile waiter settings make the configuration
 * manager start WebsocketForegroundService, and the test then runs that service by hand on
 * loopback. A waiter device is trusted, connects over wss, authenticates and sends one request
 * that must come back as a success. Throughout, a status icon view model is observed and polled
 * until it shows the host running with one waiter, then stopped.
 */
package app.lorrerel

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.websocket2.MessageCodec
import app.websocket4.WebsocketMessageDto
import app.websocket4.WebsocketPayload
import config.Setting.MobileWaiter.MobileWaiterOption
import dagger.hilt.internal.GeneratedComponentManager
import device.DeviceStatus
import fiscal.http.config.FiscalHttpClientFactory
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import io.ktor.websocket.send
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import lorrerel.status.DeviceStatus.Device.PrimaryDevice
import lorrerel.status.LorreRelStatusIconViewModel
import mobile.waiter.LorreRelRequest
import mobile.waiter.LorreRelSingleRequest
import mobile.waiter.SingleRequest
import net.elvilio.server.ServerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto
import sk.aldatra.kit.provider.server.websocket.host.data.WebsocketForegroundService
import trusteddevice.TrustedDeviceEntity

/**
 * The mobile waiter settings that the settings screen stores (local server, local
 * port) make the program's waiter-link manager start the websocket host on that port; an approved
 * waiter's request is answered through the host's request handlers. The waiter link's status icon (its
 * view model from the graph) shows the running host with its one waiter, then the stopped host.
 */
@RunWith(AndroidJUnit4::class)
class LorreRelHostTest {

    @Test
    fun settingsStartTheHostAndItAnswersAWaiter() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val graph = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        // Reading the property makes the graph provide the manager now, so it already exists and
        // observes the settings written on the next lines.
        graph.lorreRelConfigurationManager
        // Port 0 lets the OS pick a free port; the socket closes at once, leaving the number free
        // for the host.
        val port = ServerSocket(0).use { it.localPort }
        graph.settingsStore.setConnectionMode(MobileWaiterOption.LOCAL_SERVER)
        graph.settingsStore.setSessionTimeout(port)

        // The manager applies the settings once they stand still, and starts the host's service.
        val started = withTimeout(120_000) {
            var intent: Intent? = null
            // Robolectric records started services instead of running them; nextStartedService
            // stays null until one is recorded, so this polls for it.
            while (intent == null) { delay(100); intent = shadowOf(app).nextStartedService }
            intent
        }
        assertEquals(WebsocketForegroundService::class.java.name, started.component?.className)
        // The value stored through setSessionTimeout must arrive as the service's port extra.
        assertEquals(port, started.getIntExtra("port", 0))
        // Robolectric has no network interface: the service serves on loopback.
        val service = Robolectric.buildService(WebsocketForegroundService::class.java, Intent(started).putExtra("ip_address", "127.0.0.1"))
            .create().startCommand(0, 1)
        // The test owns this store; clearing it in finally releases the view model.
        val icons = ViewModelStore()
        val icon = ViewModelProvider(icons, viewModelFactory { initializer {
            // The graph's factory map is keyed by class; getValue fails the test if no factory is
            // bound for this view model.
            graph.viewModelFactories.getValue(LorreRelStatusIconViewModel::class.java)(SavedStateHandle()) as LorreRelStatusIconViewModel
        } })[LorreRelStatusIconViewModel::class.java]
        // An active collector keeps icon.state subscribed for the whole test; it is cancelled in
        // finally.
        val shown = CoroutineScope(Dispatchers.Unconfined).launch { icon.state.collect {} }
        // Main-looper work only runs when Robolectric's looper is idled, so each 50 ms poll idles
        // it before comparing states.
        suspend fun shows(status: PrimaryDevice) = withTimeout(120_000) { while (icon.state.value != status) { shadowOf(Looper.getMainLooper()).idle(); delay(50) } }
        try {
            // No waiter may connect before the server reports Running on exactly this port.
            withTimeout(120_000) { graph.websocketServer.status.first { it == ServerState.Running(port) } }
            graph.trustedDeviceDataSource.insertDevice(TrustedDeviceEntity("waiter1", DeviceStatus.ALLOWED))
            // The repository may see the inserted row only later, so the test polls until waiter1
            // reads as allowed before connecting.
            withTimeout(120_000) { while (!graph.trustedDeviceRepository.isAllowed("waiter1")) delay(50) }
            val codec = MessageCodec()
            val request = Json.encodeToString(LorreRelRequest.serializer(), LorreRelSingleRequest("r1", SingleRequest.GetTablesMapConfiguration))
            val client = FiscalHttpClientFactory.createClient(graph.websocketHostNetworkSettings.certificateFingerprint.first())
            var answer: LorreRelResponseDto? = null
            // The path's first segment is waiter1, the same id that was just trusted.
            client.webSocket("wss://127.0.0.1:$port/waiter1/user") {
                // Authentication goes first; the request is sent only after the host lists waiter1
                // as connected.
                send(codec.encode(WebsocketMessageDto("waiter1", WebsocketPayload.AuthRequest))!!)
                // The host's status must be exactly the set {waiter1}; a larger or empty set keeps
                // the loop waiting.
                withTimeout(120_000) { while (graph.websocketHostRepository.statusFlow().value != setOf("waiter1")) delay(50) }
                shows(PrimaryDevice(isHostRunning = true, numberOfConnectedSecondaryDevices = 1))
                send(codec.encode(WebsocketMessageDto("waiter1", WebsocketPayload.Data(request)))!!)
                withTimeout(120_000) {
                    while (answer == null) {
                        // Non-text frames and non-Data payloads, such as replies to the auth
                        // request, are skipped; receive suspends until the next frame arrives.
                        val payload = (incoming.receive() as? Frame.Text)?.let { codec.decode(it.readText()) }?.payload
                        if (payload is WebsocketPayload.Data) answer = Json.decodeFromString(LorreRelResponseDto.serializer(), payload.data)
                    }
                }
            }
            // The host must echo the request id r1.
            assertEquals("r1", answer!!.requestId)
            assertTrue(answer!!.result is LorreRelResponseResultDto.Success)
            graph.websocketServer.stopServer()
            // Once the server has stopped, the icon must drop to a stopped host with zero waiters.
            shows(PrimaryDevice(isHostRunning = false, numberOfConnectedSecondaryDevices = 0))
        } finally {
            shown.cancel()
            icons.clear()
            // Switching the mode to DISABLED keeps the manager from starting the host again after
            // the test.
            graph.settingsStore.setConnectionMode(MobileWaiterOption.DISABLED)
            service.destroy()
        }
    }
}
