/*
 * Implements WebSocketManager on top of a WebSocketConnection and maps its connection states and
 * DTO messages into app-level SocketState and WebsocketMessage flows. Outgoing data goes into a
 * DTO that carries the client id of the current Connected state. connect does nothing beyond
 * logging when no serial number is stored. Construction launches two collecting coroutines on the
 * given dispatcher, in scopes that the class creates but does not keep.
 */
package websocket.client

import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.websocket.SocketState
import app.websocket.WebSocketConnection
import app.websocket.WebSocketManager
import app.websocket3.WebsocketMessage
import app.websocket4.WebsocketMessageDto
import app.websocket4.WebsocketPayload
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.LogEventHandler

class WebsocketClientRepositoryImpl(
  private val websocketClientDataSource: WebSocketConnection,
  private val settingsProvider: SerialNumberRepositoryImpl,
  internal val networkSettingsSource: WebsocketClientNetworkSettingsDataSource,
  ioCoroutineDispatcher: CoroutineDispatcher,
) : WebSocketManager {
  /**
   * The log handler is created on first use, with RepositoryLogTag serving as the lazy
   * initializer.
   */
  internal val lazyCallback: LogEventHandler by lazy(RepositoryLogTag())
  override val state: Flow<SocketState> = StateMapper(websocketClientDataSource.stateFlow)

  /**
   * This flow is cold: every collection collects the data source's DTOs again, and MessageMapper
   * converts each one into a WebsocketMessage.
   */
  private val messages: Flow<WebsocketMessage> = flow { websocketClientDataSource.messages.collect(MessageMapper(this)) }

  internal suspend fun sendAuthorizationRequest(senderId: String) {
    val dto: WebsocketMessageDto = WebsocketMessageDto(senderId, WebsocketPayload.AuthRequest)
    websocketClientDataSource.sendMessage(dto)
  }

  internal suspend fun sendGetFingerprintRequest(senderId: String) {
    val dto: WebsocketMessageDto = WebsocketMessageDto(senderId, WebsocketPayload.GetFingerprintRequest)
    websocketClientDataSource.sendMessage(dto)
  }

  override suspend fun sendMessage(message: String): Result<Unit> {
    // This suspends until state yields a Connected value; firstOrNull returns null only if the
    // flow completes without producing one.
    val connectedState = state
      .firstOrNull { it is SocketState.Connected } as SocketState.Connected?

    val senderId: String? = connectedState?.clientId
    if (senderId != null) {
      val payload: WebsocketMessage.Payload.Data = WebsocketMessage.Payload.Data(data = message)
      val dto: WebsocketMessageDto =
        WebsocketMessageDto(
          senderId = senderId,
          payload = WebsocketPayload.Data(payload.data),
        )

      // The data source's Result is returned directly, so send failures reach the caller.
      return websocketClientDataSource.sendMessage(dto)
    }

    return Result.failure(IllegalStateException("Not connected. Cannot send message."))
  }

  init {
    // Each connection is first authorized; the host's fingerprint is asked for while none is stored.
    ConnectionFlowSource(0, state.conflate())
      .onEach { ConnectionStateCollector(this)(it as SocketState) }
      .launchIn(CoroutineScope(ioCoroutineDispatcher))

    // The fingerprint that the host answers with is stored.
    flow<String> { messages.collect(FingerprintResponseMapper(this)) }
      .onEach { FingerprintCollector(this)(it) }
      .launchIn(CoroutineScope(ioCoroutineDispatcher))
  }

  override suspend fun connect(
    ip: String,
    port: Int,
  ) {
    // A null serial number ends connect with only a log entry; no exception is thrown.
    val fingerprint2: String? = settingsProvider.serialNumberFlow.successOrNull()
    if (fingerprint2 == null) {
      lazyCallback(SerialNumberMissingLog())
      return
    }

    lazyCallback(
      ConnectionRequestLog(
        serialNumber = fingerprint2,
      ),
    )
    // The arguments go in the order port, ip, then the serial number.
    websocketClientDataSource.connect(port, ip, fingerprint2)
  }

  override fun disconnect() {
    websocketClientDataSource.disconnect()
  }

  /**
   * Every call returns the same cold flow, so each collector starts its own subscription.
   */
  override val messageFlow: Flow<WebsocketMessage>
    get() = messages
}
