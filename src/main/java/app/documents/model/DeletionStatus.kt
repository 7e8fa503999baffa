/*
 * Lists deletion states, each carrying a string value; kotlinx serialization of this enum goes
 * through DeletionStatusSerializer.
 */
package app.documents.model

import app.flow.Valued
import kotlinx.serialization.Serializable

@Serializable(with = DeletionStatusSerializer::class)
enum class DeletionStatus(
    override val value: String
) : Valued {

    NOT_DELETED(""),

    DELETED("Deleted"),

    STATUS_DELETED_HIDDEN("DeletedHidden"),

    STATUS_DALDENOR_BLOCKED("Error");
}
