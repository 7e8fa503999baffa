package websocket.client

import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import app.ui.content.TableFlowWrapper
import app.websocket.SocketState
import app.websocket.WebSocketConnection
import app.websocket.WebSocketManager
import app.websocket3.WebsocketMessage
import app.websocket4.WebsocketMessageDto
import app.websocket4.WebsocketPayload
import bills.data.repository.MappedFlow
import designation.FlowCollectAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.LogEvent

class WebsocketClientRepositoryImpl(
  private val websocketClientDataSource: WebSocketConnection,
  private val settingsProvider: SerialNumberRepositoryImpl,
  private val websocketClientNetworkSettingsDataSource: WebsocketClientNetworkSettingsDataSource,
  ioCoroutineDispatcher: CoroutineDispatcher,
) : WebSocketManager {
  private val lazyCallback: (() -> LogEvent) -> Unit by lazy { RepositoryLogTag.checkIn() }
  override val state: Flow<SocketState> = StateMapper(websocketClientDataSource.stateFlow)

  private val messages: MappedFlow<WebsocketMessageDto, WebsocketMessage> = MappedFlow(websocketClientDataSource.messages, 1)

  private suspend fun sendRequest(senderId: String) {
    val dto: WebsocketMessageDto = WebsocketMessageDto(senderId, WebsocketPayload.AuthRequest)
    websocketClientDataSource.sendMessage(dto = dto)
  }

  private suspend fun sendResponse(senderId: String) {
    val dto: WebsocketMessageDto = WebsocketMessageDto(senderId, WebsocketPayload.ClientMessageBody)
    websocketClientDataSource.sendMessage(dto = dto)
  }

  override suspend fun sendMessage(message: String): Result<Unit> {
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

      return websocketClientDataSource.sendMessage(
        dto = dto,
      )
    }

    return Result.failure(IllegalStateException("Not connected. Cannot send message."))
  }

  init {
    SocketStateFlow(0, state.conflate())
      .onEach { newConnectionState ->
        if (newConnectionState is SocketState.Connected) {
          newConnectionState.clientId?.let { sendRequest(it) }
        }
      }.launchIn(CoroutineScope(ioCoroutineDispatcher))

    FlowCollectAdapter(TableFlowWrapper(messages, 2), 1)
      .onEach<String> { clientId ->
        sendResponse(clientId)
      }.launchIn(CoroutineScope(ioCoroutineDispatcher))
  }

  override suspend fun connect(
    ip: String,
    port: Int,
  ) {
    val fingerprint2: String? = settingsProvider.serialNumberFlow.successOrNull()
    if (fingerprint2 == null) {
      lazyCallback(SerialNumberMissingLog())
      return
    }

    lazyCallback(
      ConnectionRequestLog(
        fingerprint = fingerprint2,
      ),
    )
    websocketClientDataSource.connect(port, ip, fingerprint2)
  }

  override fun disconnect() {
    websocketClientDataSource.disconnect()
  }

  override val messageFlow: Flow<WebsocketMessage>
    get() = messages
}
