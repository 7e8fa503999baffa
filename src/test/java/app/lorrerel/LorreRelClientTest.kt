package app.lorrerel

import android.content.Context
import android.content.Intent
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import network.discovery.NetworkService
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import java.util.concurrent.CompletableFuture
import androidx.test.core.app.ApplicationProvider
import app.lorrerel.handler.ListResponseFactory
import app.websocket.SocketState
import app.websocket.WebSocketManager
import app.websocket3.WebsocketMessage
import androidx.test.ext.junit.runners.AndroidJUnit4
import config.Setting.MobileWaiter.MobileWaiterOption
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import marking.ClientContext
import mobile.waiter.LorreRelSubscriptionRequest
import mobile.waiter.Subscription
import net.elvilio.server.ServerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.server.websocket.host.data.WebsocketForegroundService

/**
 * The app's own waiter-link client connects over loopback to the host that the
 * mobile waiter settings start, which advertises its service on the LAN; the host keeps it pending
 * and answers nothing until it is approved (an approved client's open tabs and bill, from the start:
 * WaiterClientFromHomeTest). It runs in a sandbox of its own (its instrumented package differs from the other
 * tests'): in the shared one, after the suite's earlier classes, the client never got pending in two full runs, while
 * the lorrerel classes alone passed.
 */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["app.lorrerel"])
class LorreRelClientTest {

    /**
     * Runs a request of the client off the main thread while the main looper runs: the host's
     * handlers and the client's answers pass through it.
     */
    private fun <T> answered(request: suspend () -> T): T? {
        val answer = CompletableFuture.supplyAsync { runBlocking { runCatching { request() }.getOrNull() } }
        while (!answer.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return answer.get()
    }

    /** [block] within 120 s, or a failure that names what it waited for. */
    private suspend fun <T : Any> within(what: String, block: suspend () -> T): T =
        withTimeoutOrNull(120_000) { block() } ?: throw AssertionError("Timed out waiting for $what")

    @Test
    fun aPendingClientGetsNoAnswer() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<ClientContext>()
        val graph = app.component
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("serial_number", "WAITER0000001").commit()
        graph.lorreRelConfigurationManager
        val port = ServerSocket(0).use { it.localPort }
        graph.settingsStore.setConnectionMode(MobileWaiterOption.LOCAL_SERVER)
        graph.settingsStore.setSessionTimeout(port)
        val started = within("the host's service started") {
            var intent: Intent? = null
            while (intent == null) { delay(100); intent = shadowOf(app).nextStartedService }
            intent
        }
        // Robolectric has no network interface: the host serves on loopback.
        val service = Robolectric.buildService(WebsocketForegroundService::class.java, Intent(started).putExtra("ip_address", "127.0.0.1"))
            .create().startCommand(0, 1)
        val client = graph.lorreRelRepository
        try {
            within("the host running") { graph.websocketServer.status.first { it == ServerState.Running(port) } }
            // The host advertises its service on the LAN under the device's serial number.
            val nsd = Shadow.extract<ShadowNsdManager>(app.getSystemService(NsdManager::class.java))
            fun advertised() = NsdServiceInfo().apply {
                serviceName = "FiskalPro-" + app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("serial_number", null)
                serviceType = NetworkService.ServiceType.MOBILE_WAITER_SEARCH_DEVICE.value
            }
            within("the host's service advertised") {
                while (runCatching { nsd.getRegistrationListener(advertised()) }.getOrNull() == null) { shadowOf(Looper.getMainLooper()).idle(); delay(50) }
            }
            within("the client pending") {
                // The client does not retry a connection that fails (the device never got pending once in a loaded
                // CI run, cause not seen): connect again after 10 s without the device pending. The main looper runs
                // meanwhile, as in the other waits (the device still never got pending once with it standing still).
                while (!graph.trustedDeviceRepository.isPendingOrDenied("WAITER0000001")) {
                    client.client.session.connect("127.0.0.1", port)
                    for (look in 1..200) if (!graph.trustedDeviceRepository.isPendingOrDenied("WAITER0000001")) {
                        shadowOf(Looper.getMainLooper()).idle()
                        delay(50)
                    }
                }
            }
            // The host closes a pending device's session: its request gets no answer.
            assertNull(answered { client.fetchOpenTabs() })
        } finally {
            // The waiter link off, so that the manager starts no host again once this one stops.
            graph.settingsStore.setConnectionMode(MobileWaiterOption.DISABLED)
            client.client.session.disconnect()
            service.destroy()
        }
    }

    /** A host that sends its first list of failed print orders at once: the flow that the client returns gets it. */
    @Test
    fun aSubscriptionGetsTheFirstListThatTheHostSendsAtOnce() = runBlocking {
        val messages = MutableSharedFlow<WebsocketMessage>(extraBufferCapacity = 64)
        val firstList = Json.encodeToString(LorreRelResponseDto.serializer(), ListResponseFactory("s1", emptyList()))
        val client = LorreRelClient(object : WebSocketManager {
            override val state = emptyFlow<SocketState>()
            override val messageFlow = messages
            override suspend fun connect(ip: String, port: Int) {}
            override suspend fun sendMessage(message: String) = Result.success(Unit).also { messages.emit(WebsocketMessage("host", WebsocketMessage.Payload.Data(firstList))) }
            override fun disconnect() {}
        }, LorreRelDtoSerializerImpl(), Dispatchers.IO)
        // The app builds its client long before the first subscription.
        withTimeoutOrNull(5_000) { messages.subscriptionCount.first { it > 0 } }
        val first = withTimeoutOrNull(5_000) { client.observeOrderStatus(LorreRelSubscriptionRequest("s1", Subscription.FailedPrintOrders)).first() }
        assertEquals("s1", first?.requestId)
    }
}
