/*
 * Serializes UtcOffset as a plain string. It writes the offset's toString form and parses the text
 * back through java.time ZoneOffset.of, turning parse failures into DateTimeFormatException.
 */
package app.serialization

import java.time.DateTimeException
import java.time.ZoneOffset
import kotlinx.datetime.DateTimeFormatException
import kotlinx.datetime.UtcOffset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UtcOffsetSerializer : KSerializer<UtcOffset> {

    override val descriptor = PrimitiveSerialDescriptor(serialName = "UtcOffset", kind = PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: UtcOffset) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): UtcOffset {
        val string = decoder.decodeString()
        try {
            // ZoneOffset.of accepts forms such as "Z", "+02" and "+05:30"; for example, "+05:30"
            // becomes a five-and-a-half-hour offset.
            return UtcOffset(ZoneOffset.of(string))
        } catch (e: DateTimeException) {
            // The original DateTimeException is kept as the cause of the new exception.
            throw DateTimeFormatException(e)
        }
    }
}
