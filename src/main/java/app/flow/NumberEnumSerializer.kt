/*
 * Encodes enum constants as their integer number and decodes them back, so an unknown integer
 * becomes the default choice instead of an error. The constructor rejects a list where two
 * constants share a number, so each code decodes to at most one constant.
 */
package app.flow

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class NumberEnumSerializer<T>(
    serialName: String,
    private val values: List<T>,
    private val defaultChoice: T,
) : KSerializer<T> where T : Enum<T>, T : Numbered {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.INT)

    init {
        val indexCheck = HashSet<Int>()
        // HashSet.add returns false for a repeated number, so any duplicate makes the filtered
        // list shorter than values.
        val validEntries = values.filter { indexCheck.add(it.number) }
        require(validEntries.size == values.size) { "There must be no duplicates in choices." }
    }

    override fun serialize(
        encoder: Encoder,
        value: T,
    ) {
        encoder.encodeInt(value.number)
    }

    override fun deserialize(decoder: Decoder): T {
        val code = decoder.decodeInt()
        // defaultChoice is returned as given; it need not appear in values.
        return values.firstOrNull { it.number == code } ?: defaultChoice
    }
}
