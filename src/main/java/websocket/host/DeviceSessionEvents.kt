/*
 * Builds the log events for one secondary device's websocket session on the host. Events without
 * arguments are getters, so each read makes a new event. The other events are functions that put
 * the device id, the failing text or the frame into the message. Steps that go wrong, such as
 * skipped frames, a refused authentication or an early close, log as warnings, and normal steps
 * log at debug level.
 */
package websocket.host

import io.ktor.websocket.Frame
import logging.LogEvent

/*
 * The log events of one secondary device's websocket session on the host (DeviceSession).
 */

internal val SessionStartedEvent: LogEvent
    get() = LogEvent.MessageEvent.DebugMessageEvent("Websocket session started.")

/**
 * A frame that reaches a session that is no longer active is dropped, and this event is logged.
 */
internal val InactiveSessionEvent: LogEvent
    get() = LogEvent.MessageEvent.WarningMessageEvent("Websocket session is not active, frame skipped.")

/**
 * The session is closed when its first message is not an authentication request.
 */
internal val AuthRequiredEvent: LogEvent
    get() = LogEvent.MessageEvent.WarningMessageEvent("First message is not an authentication request, closing session.")

internal val DeviceStatusEvent: LogEvent
    get() = LogEvent.MessageEvent.DebugMessageEvent("Authentication request received.")

internal val SessionClosedEvent: LogEvent
    get() = LogEvent.MessageEvent.WarningMessageEvent("Websocket session closed before authentication.")

/**
 * The text is the message that could not be deserialized.
 */
internal fun ErrorEvent(text: String): LogEvent =
    LogEvent.MessageEvent.WarningMessageEvent("Failed to deserialize message: $text")

internal fun UntrustedEvent(deviceId: String): LogEvent =
    LogEvent.MessageEvent.WarningMessageEvent("Untrusted device $deviceId, closing session.")

internal fun TrustedDeviceEvent(deviceId: String): LogEvent =
    LogEvent.MessageEvent.DebugMessageEvent("Device $deviceId is trusted.")

internal fun PairingRequestedEvent(deviceId: String): LogEvent =
    LogEvent.MessageEvent.WarningMessageEvent("Device $deviceId waits for the cashier to allow it.")

internal fun DataEvent(deviceId: String): LogEvent =
    LogEvent.MessageEvent.DebugMessageEvent("Data message received from $deviceId.")

internal fun FingerprintEvent(deviceId: String): LogEvent =
    LogEvent.MessageEvent.DebugMessageEvent("Certificate fingerprint requested by $deviceId.")

/**
 * The message is built from the frame's toString.
 */
internal fun UnexpectedFrameEvent(frame: Frame): LogEvent =
    LogEvent.MessageEvent.WarningMessageEvent("Unexpected frame: $frame")

/**
 * The id is nullable, so a session that ends before its device is known logs the text "null".
 */
internal fun IncomingClosedEvent(deviceId: String?): LogEvent =
    LogEvent.MessageEvent.WarningMessageEvent("Incoming frames ended for client ID: $deviceId.")
