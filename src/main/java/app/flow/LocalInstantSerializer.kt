/*
 * Converts kotlinx-datetime instants to and from local wall-clock text for kotlinx.serialization.
 * Serializing converts the instant to the system zone, zero-pads the fields and truncates
 * nanoseconds to milliseconds. Deserializing matches the text with a regex, rebuilds a
 * LocalDateTime and converts it back with the zone current at that moment. A round trip gives the
 * same local text only when the default zone is the same on both sides.
 */
package app.flow

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Writes and reads instants as "yyyy-MM-dd HH:mm:ss.SSS" in the system time zone.
object LocalInstantSerializer : KSerializer<Instant> {
    /**
     * Anchored only at the start, so trailing text after the milliseconds is ignored; exactly
     * three fraction digits are required.
     */
    private val PATTERN = Regex("^([0-9]{4})-([0-9]{2})-([0-9]{2}) ([0-9]{2}):([0-9]{2}):([0-9]{2})\\.([0-9]{3})")

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) {
        val localDateTime = value.toLocalDateTime(TimeZone.currentSystemDefault())
        val date = "${localDateTime.year}-${TimeUtils.padTwo(localDateTime.monthNumber)}-${TimeUtils.padTwo(localDateTime.dayOfMonth)}"
        val time = "${TimeUtils.padTwo(localDateTime.hour)}:${TimeUtils.padTwo(localDateTime.minute)}:${TimeUtils.padTwo(localDateTime.second)}"
        // Example: 123456789 ns becomes 123 ms and is written "123"; 5 ms pads to "005".
        val millis = localDateTime.nanosecond.toDuration(DurationUnit.NANOSECONDS).inWholeMilliseconds.toInt().toString().padStart(3, '0')
        encoder.encodeString("$date $time.$millis")
    }

    override fun deserialize(decoder: Decoder): Instant {
        val text = decoder.decodeString()

        val match = PATTERN.find(text)
            ?: throw IllegalArgumentException("[LocalInstantSerializer] Invalid date")
        val groups = match.groupValues
        val year = groups[1]
        val month = groups[2]
        val day = groups[3]
        val hour = groups[4]
        val minute = groups[5]
        val second = groups[6]
        val millis = groups[7]

        // Three digits cap the value at 999 ms, so nanos stay below one billion and fit an Int;
        // "007" gives 7000000.
        val nanos = millis.toInt().toDuration(DurationUnit.MILLISECONDS).inWholeNanoseconds.toInt()
        val localDateTime = LocalDateTime(
            year.toInt(), month.toInt(), day.toInt(),
            hour.toInt(), minute.toInt(), second.toInt(), nanos
        )
        return localDateTime.toInstant(TimeZone.currentSystemDefault())
    }
}
