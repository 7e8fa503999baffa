/*
 * Lists three realization kinds, each bound to an integer through Numbered, from NONE at 0 to
 * EXTERNAL_TERMINAL at 2.
 */
package app.documents.model

import app.flow.Numbered
import kotlinx.serialization.Serializable

@Serializable(with = RealizationDtoSerializer::class)
enum class RealizationDto(override val number: Int) : Numbered {
    NONE(0),
    FISKAL_PRO_TERMINAL(1),
    EXTERNAL_TERMINAL(2)
}
