/*
 * Four priority levels, each serialized as a string equal to its constant's name.
 */
package appmanagement2

import app.flow.Valued
import kotlinx.serialization.Serializable

@Serializable(with = OperationPrioritySerializer::class)
enum class OperationPriority(override val value: String) : Valued {
    LOW("LOW"),
    NORMAL("NORMAL"),
    HIGH("HIGH"),
    FORCE("FORCE");
}
