package logging

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The level of a log event, from the most severe to the most verbose, so that a level "greater"
 * than another is the more verbose one: LogRegistry passes an event whose level is at most its own.
 */
enum class LogQuantity(private val code: String) {
    ErrorQuantity("E"),
    WarningQuantity("W"),
    InfoQuantity("I"),
    DebugQuantity("D");

    /**
     * Logs [message], followed by [details], at this level under the calling class's name.
     */
    fun log(message: String, details: () -> String) {
        val caller = Throwable().stackTrace.getOrNull(1)?.className.orEmpty()
        val tag = caller.substringAfterLast('.').substringBefore('$')
        LogRegistry.log(tag) { LogEvent.of(this, "$message: ${details()}") }
    }

    companion object {
        /** Writes a level as its one-letter code ("E", "W", "I", "D"). */
        object LogQuantitySerializer : KSerializer<LogQuantity> {
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor("logging.LogQuantity", PrimitiveKind.STRING)

            override fun serialize(encoder: Encoder, value: LogQuantity) {
                encoder.encodeString(value.code)
            }

            override fun deserialize(decoder: Decoder): LogQuantity {
                val code = decoder.decodeString()
                return entries.first { it.code == code }
            }
        }
    }
}
