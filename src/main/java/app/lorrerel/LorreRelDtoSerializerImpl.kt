/*
 * Encodes a LorreRelRequest to JSON with the default Json instance, returning null and logging a
 * warning instead of throwing on failure.
 */
package app.lorrerel

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import logging.LogEvent
import logging.LogEventHandler
import mobile.waiter.LorreRelRequest

class LorreRelDtoSerializerImpl {
	internal val errorSink by lazy { LogEventHandler("LorreRelDtoSerializerImpl") }

	fun serialize(message: LorreRelRequest): String? {
		return try {
			Json.encodeToString(LorreRelRequest.serializer(), message)
		} catch (e: SerializationException) {
			errorSink { LogEvent.ThrowableEvent.WarningThrowableEvent("Failed to serialize message.", e) }
			null
		} catch (e: Exception) {
			errorSink { LogEvent.ThrowableEvent.WarningThrowableEvent("Serialization failed.", e) }
			null
		}
	}
}
