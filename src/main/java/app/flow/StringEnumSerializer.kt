/*
 * Encodes enum constants as their string value and decodes them back, so an unknown string becomes
 * the default choice instead of an error. The constructor fails when two constants share a value,
 * keeping each string mapped to at most one constant.
 */
package app.flow

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class StringEnumSerializer<T>(
    serialName: String,
    private val values: List<T>,
    private val defaultChoice: T,
) : KSerializer<T> where T : Enum<T>, T : Valued {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    init {
        val indexCheck = HashSet<String>()
        // A repeated value makes HashSet.add return false and drops that entry, so the sizes
        // differ whenever duplicates exist.
        val validEntries = values.filter { indexCheck.add(it.value) }
        require(validEntries.size == values.size) { "There must be no duplicates in choices." }
    }

    override fun serialize(
        encoder: Encoder,
        value: T,
    ) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): T {
        val code = decoder.decodeString()
        // Matching is exact and case-sensitive, and defaultChoice need not be one of values.
        return values.firstOrNull { it.value == code } ?: defaultChoice
    }
}
