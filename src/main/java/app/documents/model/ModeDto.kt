/*
 * Lists three document modes, each bound to a string value through Valued and serialized by
 * ModeDtoSerializer.
 */
package app.documents.model

import app.flow.Valued
import kotlinx.serialization.Serializable

@Serializable(with = ModeDtoSerializer::class)
enum class ModeDto(override val value: String) : Valued {
    SALE("Sale"),
    STORNO("Storno"),
    RETURN("Return")
}
