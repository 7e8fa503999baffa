/*
 * Models a named group of tables, with its constructor and copy kept internal to this module.
 */
package tables2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@ConsistentCopyVisibility
data class TableGroup internal constructor(
    val id: Id,
    val name: String
) {
    /**
     * The explicit serial name pins how Id is encoded, independent of the class's own name.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.provider.codelists.tables.data.model.TableGroup.Id")
    @JvmInline
    value class Id(val value: Long)
}
