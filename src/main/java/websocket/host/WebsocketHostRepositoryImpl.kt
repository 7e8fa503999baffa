package websocket.host

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import app.flow.getOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.websocket2.toResult
import app.websocket3.Recipients
import app.websocket3.WebsocketMessage
import app.websocket4.WebsocketMessageDto
import app.websocket4.WebsocketPayload
import domain.Notifier
import domain.TrustedDeviceRepository
import java.net.Inet4Address
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import logging.LogEventHandler
import server.ServerController
import server.ServerRunningState
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.server.websocket.host.data.WebsocketForegroundService
import transport.ResponseSink

/**
 * The websocket host as the rest of the app sees it: starts and stops the server (through its
 * foreground service), hands on what the waiter devices send, answers their certificate
 * fingerprint requests, sends responses back to one device, and runs the device connection
 * notifier while the server runs.
 */
internal class WebsocketHostRepositoryImpl(
    private val context: Context,
    val websocketClient: WebsocketHostDataSourceImpl,
    val networkSettingsDataSource: WebsocketHostNetworkSettingsDataSource,
    val connectedClients: Notifier,
    trustedDevices: TrustedDeviceRepository,
    serialNumberRepository: SerialNumberRepositoryImpl,
    dispatcher: CoroutineDispatcher,
) : ServerController, ResponseSink {

    val messageLogger: LogEventHandler by lazy(LoggerTagSupplier())

    private val scope = CoroutineScope(dispatcher)

    /**
     * This device's id as the sender of host messages: its serial number, empty until it is read.
     */
    val senderIdFlow: StateFlow<String> = serialNumberRepository.serialNumberFlow
        .mapNotNull { it.getOrNull() }
        .stateIn(scope, SharingStarted.Eagerly, "")

    /**
     * What the waiter devices send, as the app's messages.
     */
    val hostState: Flow<WebsocketMessage> = websocketClient.state.map { it.toResult() }

    init {
        scope.launch { collectFingerprintRequests(this) }
        scope.launch { runningStateFlow().collect { toggleServerRunning(it) } }
        scope.launch { WebsocketHostInitializer(websocketClient, trustedDevices)(this) }
    }

    override fun getSettings(): FlowTransformer = FlowTransformer(websocketClient.state, 0)

    /**
     * Starts the server on port [id] at this device's address on the local network.
     */
    override suspend fun execute(id: Int): Any? {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val ipAddress = connectivity?.getLinkProperties(connectivity.activeNetwork)
            ?.linkAddresses
            ?.map { it.address }
            ?.firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress
        val intent = Intent(context, WebsocketForegroundService::class.java)
            .putExtra("ip_address", ipAddress)
            .putExtra("port", id)
        return ContextCompat.startForegroundService(context, intent)
    }

    /**
     * The ids of the waiter devices connected now.
     */
    override fun statusFlow(): StateFlow<Set<String>> = websocketClient.activeSessions()

    override fun stop() {
        context.stopService(Intent(context, WebsocketForegroundService::class.java))
    }

    override fun runningStateFlow(): Flow<ServerRunningState> =
        combine(senderIdFlow, websocketClient.inbound(), ServerRunningStateMapper())

    /**
     * Disconnects the device [email] with the reason [codename].
     */
    override fun updateDevice(email: String, codename: String) = websocketClient.disconnect(email, codename)

    override suspend fun send(clientId: String, message: LorreRelResponseDto) {
        val data = Json.encodeToString(LorreRelResponseDto.serializer(), message)
        websocketClient.sendMessage(
            target = Recipients.Client(clientId),
            message = WebsocketMessageDto(senderIdFlow.value, WebsocketPayload.Data(data)),
        )
    }
}
