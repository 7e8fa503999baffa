/*
 * Drives the app's websocket host end to end under Robolectric. The test takes the Hilt-generated
 * graph from the application and starts the foreground service with a loopback address and a free
 * port in its intent. It waits until the server reports it runs on that port, then connects over
 * wss with a client pinned to the host's certificate fingerprint. Each connection sends encoded
 * messages and reads the close reason the host gives, while a background collector gathers every
 * message the host data source emits. The checks run in a fixed order (pending refused, approved
 * served, unauthenticated refused, denied refused), and the service and collector are torn down in
 * finally.
 */
package net.elvilio.server

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.websocket2.MessageCodec
import app.websocket4.WebsocketMessageDto
import app.websocket4.WebsocketPayload
import dagger.hilt.internal.GeneratedComponentManager
import device.DeviceStatus
import fiscal.http.config.FiscalHttpClientFactory
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.send
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import sk.aldatra.kit.provider.server.websocket.host.data.WebsocketForegroundService
import trusteddevice.TrustedDeviceEntity
import usecase.AllowPendingDeviceUseCase

/**
 * The graph's websocket host, started by its foreground service, serves TLS on loopback;
 * a waiter connecting through the app's pinned client is first recorded as pending, is refused data
 * until approved, then is served; a denied device is closed.
 */
@RunWith(AndroidJUnit4::class)
class WebsocketHostTest {

    @Test
    fun hostRecordsApprovesAndRefusesDevices() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The cast relies on the application being Hilt-generated; AppComponent exposes the
        // repositories, data sources and server the test checks.
        val graph = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val hostSettings = graph.websocketHostNetworkSettings
        val devices = graph.trustedDeviceRepository
        val host = graph.websocketHostRepository
        val received = CopyOnWriteArrayList<WebsocketMessageDto>()
        // Collects on the IO dispatcher from before the service starts, so no delivered message is
        // missed; received is a CopyOnWriteArrayList because this coroutine appends while the test
        // thread reads.
        val collector = CoroutineScope(Dispatchers.IO).launch { graph.websocketHostDataSource.state.collect { received += it } }
        val server = graph.websocketServer
        // Binding port 0 lets the OS pick a free port; the socket is closed at once so the service
        // can bind the same number.
        val port = ServerSocket(0).use { it.localPort }
        // The service reads the address and port from these extras; create then startCommand
        // follows the order the system calls a started service.
        val service = Robolectric.buildService(
            WebsocketForegroundService::class.java,
            Intent().putExtra("ip_address", "127.0.0.1").putExtra("port", port),
        ).create().startCommand(0, 1)
        try {
            // Waits until the status equals Running on exactly this port, so no connection is
            // tried before the server listens.
            withTimeout(120_000) { server.status.first { it == ServerState.Running(port) } }
            // The client accepts the host's certificate by its fingerprint, read once from the
            // settings flow.
            val client = FiscalHttpClientFactory.createClient(hostSettings.certificateFingerprint.first())
            val codec = MessageCodec()
            // One-shot connection: sends each payload tagged with the device id, then waits for
            // the server to close and returns the close reason's message, or null when the close
            // carries none.
            suspend fun exchange(id: String, vararg payloads: WebsocketPayload): String? {
                var closed: String? = null
                client.webSocket("wss://127.0.0.1:$port/$id/user") {
                    // The !! fails the test at once if the codec returns null for a message.
                    payloads.forEach { send(codec.encode(WebsocketMessageDto(id, it))!!) }
                    closed = withTimeout(120_000) { closeReason.await()?.message }
                }
                return closed
            }
            // An unknown device that authenticates waits as pending; its data is refused.
            client.webSocket("wss://127.0.0.1:$port/waiter1/user") {
                send(codec.encode(WebsocketMessageDto("waiter1", WebsocketPayload.AuthRequest))!!)
                // Polls every 50 ms until waiter1 is recorded as pending, so the data below is
                // sent only after the AuthRequest has registered the unknown device.
                withTimeout(120_000) { while (!devices.isPendingOrDenied("waiter1")) kotlinx.coroutines.delay(50) }
                send(codec.encode(WebsocketMessageDto("waiter1", WebsocketPayload.Data("early")))!!)
                assertEquals("Untrusted device.", withTimeout(120_000) { closeReason.await()?.message })
            }

            // Approved, it is served: its data reaches the host.
            AllowPendingDeviceUseCase(graph.trustedDeviceDataSource, Dispatchers.IO)("waiter1")
            // Approval goes through the use case; the poll waits until the repository reads it
            // back as allowed before reconnecting.
            withTimeout(120_000) { while (!devices.isAllowed("waiter1")) kotlinx.coroutines.delay(50) }
            client.webSocket("wss://127.0.0.1:$port/waiter1/user") {
                send(codec.encode(WebsocketMessageDto("waiter1", WebsocketPayload.AuthRequest))!!)
                // Waits until the host's connected set is exactly waiter1, meaning the
                // authenticated session is registered and its data will be accepted.
                withTimeout(120_000) { while (host.statusFlow().value != setOf("waiter1")) kotlinx.coroutines.delay(50) }
                send(codec.encode(WebsocketMessageDto("waiter1", WebsocketPayload.Data("bills")))!!)
                withTimeout(120_000) { while (received.isEmpty()) kotlinx.coroutines.delay(50) }
            }
            // single() also proves exactly one message arrived, so the early data from the pending
            // session never reached the host.
            assertEquals(WebsocketPayload.Data("bills"), received.single().payload)

            // Data before authentication, and a denied device, are refused.
            assertEquals("Authentication required", exchange("waiter3", WebsocketPayload.Data("x")))
            // A device stored as DENIED; the wait makes sure the repository sees it before it
            // tries to authenticate.
            graph.trustedDeviceDataSource.insertDevice(TrustedDeviceEntity("waiter2", DeviceStatus.DENIED))
            withTimeout(120_000) { while (!devices.isPendingOrDenied("waiter2")) kotlinx.coroutines.delay(50) }
            assertEquals("Untrusted device.", exchange("waiter2", WebsocketPayload.AuthRequest))
        } finally {
            // Destroying the service stops the host; the collector runs in its own scope outside
            // runBlocking, so it must be cancelled separately.
            service.destroy()
            collector.cancel()
        }
    }
}
