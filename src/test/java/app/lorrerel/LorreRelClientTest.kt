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
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import app.billing2.ParkedDocument
import app.user.User
import app.websocket.SocketState
import config.Setting.MobileWaiter.MobileWaiterOption
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import login.LoginState
import marking.ClientContext
import net.elvilio.server.ServerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sk.aldatra.kit.provider.server.websocket.host.data.WebsocketForegroundService
import usecase.AllowPendingDeviceUseCase

/**
 * J18 (with J15, J138-J140): the app's own waiter-link client connects over loopback to the host that the
 * mobile waiter settings start, which advertises its service on the LAN; the host keeps it pending
 * and answers nothing until it is approved;
 * approved, it fetches the open tabs and a bill, which the host locks for it.
 */
@RunWith(AndroidJUnit4::class)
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

    @Test
    fun anApprovedClientFetchesTheOpenTabsAndLocksABill() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<ClientContext>()
        val graph = app.component
        graph.activationsSettings.settings.putString("pairingId", "1")
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("serial_number", "WAITER0000001").commit()
        @Suppress("UNCHECKED_CAST")
        (graph.authRepository.state as MutableStateFlow<LoginState>).value = LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        val billId = graph.billRepositoryImpl.insertBill(graph.getCurrentClosureIdUseCase().value, BillType.Sale)
        graph.billItemRepository.createItem(billId.value, 4.5, "Tea")
        // The bill is parked on the host (an open tab).
        graph.billRepository.database.parkedDocumentQueries.insertParkedDocument(ParkedDocument("p1", billId, null, Clock.System.now()))
        graph.lorreRelConfigurationManager
        val port = ServerSocket(0).use { it.localPort }
        graph.settingsStore.setConnectionMode(MobileWaiterOption.LOCAL_SERVER)
        graph.settingsStore.setSessionTimeout(port)
        val started = withTimeout(120_000) {
            var intent: Intent? = null
            while (intent == null) { delay(100); intent = shadowOf(app).nextStartedService }
            intent
        }
        // Robolectric has no network interface: the host serves on loopback.
        val service = Robolectric.buildService(WebsocketForegroundService::class.java, Intent(started).putExtra("ip_address", "127.0.0.1"))
            .create().startCommand(0, 1)
        val client = graph.lorreRelRepository
        try {
            withTimeout(120_000) { graph.websocketServer.status.first { it == ServerState.Running(port) } }
            // J140: the host advertises its service on the LAN under the device's serial number.
            val nsd = Shadow.extract<ShadowNsdManager>(app.getSystemService(NsdManager::class.java))
            fun advertised() = NsdServiceInfo().apply {
                serviceName = "FiskalPro-" + app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("serial_number", null)
                serviceType = NetworkService.ServiceType.MOBILE_WAITER_SEARCH_DEVICE.value
            }
            withTimeout(120_000) {
                while (runCatching { nsd.getRegistrationListener(advertised()) }.getOrNull() == null) { shadowOf(Looper.getMainLooper()).idle(); delay(50) }
            }
            client.client.session.connect("127.0.0.1", port)
            withTimeout(120_000) { while (!graph.trustedDeviceRepository.isPendingOrDenied("WAITER0000001")) delay(50) }
            // The host closes a pending device's session: its request gets no answer.
            assertNull(answered { client.fetchOpenTabs() })

            AllowPendingDeviceUseCase(graph.trustedDeviceDataSource, Dispatchers.IO)("WAITER0000001")
            withTimeout(120_000) { while (!graph.trustedDeviceRepository.isAllowed("WAITER0000001")) delay(50) }
            // Approved, its requests are answered over a new connection (the host closed the pending one); a connect
            // waits for the disconnect, as a connected client refuses it. The waiter link's manager of this device, a
            // host, also drops its own client's connection once the client's state has stood for 5 s (the client role
            // is off): a request that went unanswered is sent again, over a new connection when the client lost it.
            client.client.session.disconnect()
            withTimeout(120_000) { client.client.session.state.first { it !is SocketState.Connected } }
            suspend fun <T : Any> approved(request: suspend () -> T?): T = withTimeout(120_000) {
                var answer: T? = null
                while (answer == null) {
                    if (client.client.session.state.first() !is SocketState.Connected) {
                        client.client.session.connect("127.0.0.1", port)
                        client.client.session.state.first { it is SocketState.Connected }
                    }
                    answer = answered { request() }
                    if (answer == null) delay(200)
                }
                answer
            }
            // The open tabs, and the bill, which the host locks for it.
            val tabs = approved { client.fetchOpenTabs() }
            val bill = approved { client.fetchFullBill(billId.value) }

            assertEquals(listOf(billId.value), tabs.openTabs.map { it.id })
            assertEquals(billId.value, bill.bill?.id)
            assertEquals("WAITER0000001", graph.billRepositoryImpl.fetchBillNumber(billId.value))
        } finally {
            // The waiter link off, so that the manager starts no host again once this one stops.
            graph.settingsStore.setConnectionMode(MobileWaiterOption.DISABLED)
            client.client.session.disconnect()
            service.destroy()
        }
    }
}
