/*
 * Treats every value it decodes as null. Whole-value and nullable reads go through
 * decodeSerializableValue and return null without calling the deserializer. Direct primitive,
 * string and enum reads throw the NullPointerException that a null cast to that type raises.
 * Inline values reuse this decoder, and opening a structure is refused.
 */
package app.management.serial

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

// The hardcoded value is null: nullable reads yield null, typed reads fail on the null cast.
internal class HardcodedValueDecoder : Decoder {
    /**
     * A new empty module is built on each access, so contextual and polymorphic lookups find
     * nothing.
     */
    override val serializersModule: SerializersModule get() = EmptySerializersModule()
    /**
     * Reporting not-null sends nullable reads on to decodeSerializableValue, which still returns
     * null.
     */
    override fun decodeNotNullMark(): Boolean = true
    /**
     * T is erased, so the cast never fails here; null reaches the caller and fails only where it
     * is used as a non-null value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T = null as T

    /**
     * An inline class reads its underlying value through this same decoder, so it gets the same
     * null or exception.
     */
    override fun decodeInline(inlineDescriptor: SerialDescriptor): Decoder = this

    override fun decodeNull(): Nothing? = null

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int =
        throw NullPointerException("null cannot be cast to non-null type kotlin.Enum<*>")
    override fun decodeBoolean(): Boolean = throw NullPointerException("null cannot be cast to non-null type kotlin.Boolean")
    override fun decodeByte(): Byte = throw NullPointerException("null cannot be cast to non-null type kotlin.Byte")
    override fun decodeChar(): Char = throw NullPointerException("null cannot be cast to non-null type kotlin.Char")
    override fun decodeDouble(): Double = throw NullPointerException("null cannot be cast to non-null type kotlin.Double")
    override fun decodeFloat(): Float = throw NullPointerException("null cannot be cast to non-null type kotlin.Float")
    override fun decodeInt(): Int = throw NullPointerException("null cannot be cast to non-null type kotlin.Int")
    override fun decodeLong(): Long = throw NullPointerException("null cannot be cast to non-null type kotlin.Long")
    override fun decodeShort(): Short = throw NullPointerException("null cannot be cast to non-null type kotlin.Short")

    /**
     * Structured reads fail with UnsupportedOperationException rather than the
     * NullPointerException of the primitive reads.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        throw UnsupportedOperationException("Explicit decoding of elements of hardcoded values is not supported")
    }

    override fun decodeString(): String = throw NullPointerException("null cannot be cast to non-null type kotlin.String")
}
