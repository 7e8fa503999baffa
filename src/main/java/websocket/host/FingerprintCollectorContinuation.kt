/*
 * Answers fingerprint requests. Each hostState message whose payload is a ClientMessageBody starts
 * its own coroutine in the given scope. That coroutine reads the current certificate fingerprint,
 * logs it and sends a GetFingerprintResponse back to the client that asked. The collect call
 * suspends for as long as hostState keeps emitting, so callers should run it in a coroutine of its
 * own.
 */
package websocket.host

import app.websocket3.ClientMessageBody
import app.websocket3.Recipients
import app.websocket3.Response
import app.websocket4.WebsocketMessageDto
import app.websocket4.WebsocketPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.LogEvent

internal suspend fun WebsocketHostRepositoryImpl.collectFingerprintRequests(scope: CoroutineScope) {
    hostState.filter { it.payload is ClientMessageBody }
             .collect { message ->
                 scope.launch {
                     @Suppress("KotlinConstantConditions")
                     val fingerprint = networkSettingsDataSource.certificateFingerprint.first() ?: ""
                     messageLogger.log {
                         LogEvent.MessageEvent.WarningMessageEvent(
                             message = "Fingerprint requested, returning $fingerprint"
                         )
                     }
                     val response = Response(
                         fingerprint = fingerprint
                     )
                     // The sender id is read when the reply is built, not when the request
                     // arrived.
                     val senderId = senderIdFlow.value
                     val dto = WebsocketMessageDto(
                         senderId, WebsocketPayload.GetFingerprintResponse(response.fingerprint)
                     )
                     // The reply goes only to the requesting client, identified by the incoming
                     // message's senderId.
                     websocketClient.sendMessage(
                         message = dto,
                         target = Recipients.Client(clientId = message.senderId)
                     )
                 }
             }
}
