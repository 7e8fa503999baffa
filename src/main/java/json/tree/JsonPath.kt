package json.tree

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

internal class JsonPath {
    @JvmField
    var keys: Array<Any?> = emptyArray()

    @JvmField
    var indices: IntArray = IntArray(0)

    @JvmField
    var depth: Int = 0

    fun describe(): String = buildString {
        append("$")
        // The loop runs to depth inclusive, stopping early where keys or indices hold fewer entries.
        // Example: a class descriptor at index 0 named "items", then a list descriptor at index 2,
        // renders "$.items[2]".
        for (i in 0 until minOf(depth + 1, keys.size, this@JsonPath.indices.size)) {
            val key = keys[i]
            when (key) {
                is SerialDescriptor -> {
                    if (key.kind == StructureKind.LIST) {
                        // An index of -1 prints nothing for this list level.
                        if (this@JsonPath.indices[i] != -1) {
                            append("[")
                            append(this@JsonPath.indices[i])
                            append("]")
                        }
                    } else {
                        val idx = this@JsonPath.indices[i]
                        // A negative index prints no name for this level.
                        if (idx >= 0) {
                            append(".")
                            append(key.getElementName(idx))
                        }
                    }
                }
                RootMarker -> continue
                else -> append("['").append(key).append("']")
            }
        }
    }

    override fun toString(): String = describe()

    /** Placeholder key that is left out of the rendered path. */
    object RootMarker
}
