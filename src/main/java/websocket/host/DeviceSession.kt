/*
 * Runs one device's WebSocket connection from first frame to teardown, decoding each text frame
 * with the codec and enforcing an auth handshake before anything else is accepted. The first frame
 * must carry an AuthRequest; its sender id becomes the connection's identity, is reported through
 * onAuthenticated under the caller's Mutex, and every later frame must repeat that id. Trust is
 * checked against the repository on every message, and pending or denied devices are closed with
 * VIOLATED_POLICY. Data and fingerprint requests are handed to onMessage, and teardown always
 * reports onDisconnected under the same lock when authentication happened.
 */
package websocket.host

import app.websocket2.MessageCodec
import device.DeviceStatus
import trusteddevice.TrustedDeviceEntity
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import io.ktor.websocket.readReason
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.LogEvent
import app.websocket4.WebsocketMessageDto
import app.websocket4.WebsocketPayload
import app.trusteddevice.TrustedDeviceRepositoryImpl
import java.io.EOFException
import java.util.concurrent.CancellationException

internal class DeviceSession(
    private val trustedDevices: TrustedDeviceRepositoryImpl,
    private val deviceRegistry: MessageCodec,
    private val settings: CoroutineDispatcher,
) {
    /**
     * Logging sink that takes a function producing a LogEvent rather than the event itself; every
     * event in this class goes through it.
     */
    val outgoing: (() -> LogEvent) -> Unit by
    lazy(LoggerTagSupplier())
    /**
     * Holds each socket for as long as its runSession call is running; added on entry and removed
     * in the finally block.
     */
    private val activeSessions = mutableSetOf<WebSocketSession>()

    /**
     * Suspends until the socket's incoming channel ends or fails. The lock is shared with the
     * caller so that the onAuthenticated and onDisconnected calls are serialized.
     */
    suspend fun runSession(
        socket: WebSocketSession,
        lock: Mutex,
        onAuthenticated: (WebSocketSession, String) -> Unit,
        onDisconnected: (String) -> Unit,
        onMessage: (WebsocketMessageDto) -> Unit,
    ) {
        outgoing { SessionStartedEvent }
        activeSessions.add(socket)
        // Sender id of the first accepted auth request on this connection.
        var authenticatedId: String? = null
        try {
            socket.incoming.consume {
                for (frame in this) {
                    // An inactive socket only logs and skips the frame; the loop keeps draining
                    // the channel.
                    if (!socket.isActive) {
                        outgoing { InactiveSessionEvent }
                        continue
                    }

                    when (frame) {
                        is Frame.Text -> {
                            val text = frame.readText()
                            val deserialized = deviceRegistry.decode(text)
                            val message =
                                deserialized
                                    ?: run {
                                        outgoing { ErrorEvent(text) }
                                        null
                                    }
                            // Frames the codec cannot decode are logged with their raw text and
                            // dropped without closing the connection.
                            if (message == null) continue

                            // Before authentication, any payload other than AuthRequest closes the
                            // socket, so the handshake must be the first decodable frame.
                            if (authenticatedId == null) {
                                if (message.payload !is WebsocketPayload.AuthRequest) {
                                    outgoing { AuthRequiredEvent }
                                    socket.close(
                                        CloseReason(CloseReason.Codes.VIOLATED_POLICY, "Authentication required")
                                    )
                                    continue
                                }

                                outgoing { DeviceStatusEvent }
                                // The accepted AuthRequest is not consumed here: it falls through
                                // to the checks below and reaches the AuthRequest branch.
                                authenticatedId = message.senderId
                                lock.withLock {
                                    authenticatedId?.also { onAuthenticated(socket, it) }
                                } ?: continue
                            }

                            val deviceId = authenticatedId ?: continue

                            // Once bound, a frame claiming any other sender id closes the
                            // connection.
                            if (message.senderId != deviceId) {
                                outgoing { UntrustedEvent(message.senderId) }
                                socket.close(
                                    CloseReason(
                                        CloseReason.Codes.VIOLATED_POLICY,
                                        "Untrusted device.",
                                    )
                                )
                                continue
                            }

                            // Checked on every message, so a device whose record is pending or
                            // denied is closed even after it has authenticated.
                            if (
                                    trustedDevices.isPendingOrDenied(deviceId)
                            ) {
                                outgoing { UntrustedEvent(deviceId) }
                                socket.close(
                                    CloseReason(
                                        CloseReason.Codes.VIOLATED_POLICY,
                                        "Untrusted device.",
                                    )
                                )
                                continue
                            }

                            when (message.payload) {
                                WebsocketPayload.AuthRequest -> {
                                    // Example: device A sends its first AuthRequest and is neither
                                    // allowed nor pending or denied, so a PENDING record is
                                    // inserted. If the repository then reports A as pending, A's
                                    // next message is closed at the check above.
                                    if (trustedDevices.isAllowed(deviceId)) {
                                        outgoing { TrustedDeviceEvent(deviceId) }
                                        continue
                                    }
                                    val device = TrustedDeviceEntity(deviceId, DeviceStatus.PENDING)
                                    trustedDevices.dataSource.insertDevice(device)
                                    outgoing { PairingRequestedEvent(deviceId) }
                                }
                                is WebsocketPayload.Data -> {
                                    onMessage(message)
                                    outgoing { DataEvent(deviceId) }
                                }
                                is WebsocketPayload.GetFingerprintRequest -> {
                                    onMessage(message)
                                    outgoing { FingerprintEvent(deviceId) }
                                }
                                is WebsocketPayload.GetFingerprintResponse -> {
                                }
                                else -> {
                                }
                            }
                        }
                        is Frame.Close -> {
                            // A peer Close with no readable reason is answered with a NORMAL
                            // close.
                            val reason =
                                frame.readReason() ?: CloseReason(CloseReason.Codes.NORMAL, "Websocket closed by peer.")
                            socket.close(reason)
                        }
                        else -> outgoing { UnexpectedFrameEvent(frame) }
                    }
                }
            }
            // Reached only when the channel ended without throwing.
            outgoing { IncomingClosedEvent(authenticatedId) }
        } catch (cancellation: CancellationException) {
            outgoing(CancelledFailure(cancellation))
            // Rethrown after logging so that coroutine cancellation still propagates to the
            // caller.
            throw cancellation
        } catch (eof: EOFException) {
            outgoing(EofFailure(eof))
        } catch (consumeFailure: Exception) {
            outgoing(
                ConsumeErrorFailure(
                    authenticatedId,
                    consumeFailure,
                )
            )
        } finally {
            // Unauthenticated connections only log; authenticated ones report onDisconnected under
            // the lock, on normal exit, on error and on cancellation alike.
            if (authenticatedId == null) {
                outgoing { SessionClosedEvent }
            } else {
                lock.withLock {
                    authenticatedId?.let { onDisconnected(it) }
                }
                outgoing(WebsocketClosedFailure(authenticatedId))
            }
            activeSessions.remove(socket)
        }
    }
}
