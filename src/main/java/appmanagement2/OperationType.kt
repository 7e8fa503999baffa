/*
 * Four app operation kinds, each with a value string equal to its constant name, serialized by
 * OperationTypeSerializer.
 */
package appmanagement2

import app.flow.Valued
import kotlinx.serialization.Serializable

@Serializable(with = OperationTypeSerializer::class)
enum class OperationType(override val value: String) : Valued {
    INSTALL("INSTALL"),
    UPDATE("UPDATE"),
    UNINSTALL("UNINSTALL"),
    BLOCK("BLOCK");
}
