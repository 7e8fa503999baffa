/*
 * Decodes one JSON primitive by presenting it as the only element, under a fixed "primitive" tag
 * that is pushed at construction and checked on lookup.
 */
package json.tree

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

internal class PrimitiveDecoder(json: Json, private val primitive: JsonElement) : JsonTreeDecoder(json) {

    init {
        tagStack.add("primitive")
    }

    override fun currentElement(tag: String): JsonElement {
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return primitive
    }

    override fun peekElement(): JsonElement = primitive

    /**
     * This is always 0, because the single primitive is the only element.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0
}
