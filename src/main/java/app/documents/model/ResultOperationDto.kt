/*
 * Holds a single result operation, CLOSE_DAY, bound to the string "CloseDay" through Valued.
 */
package app.documents.model

import app.flow.Valued
import kotlinx.serialization.Serializable

@Serializable(with = ResultOperationDtoSerializer::class)
enum class ResultOperationDto(override val value: String) : Valued {
    CLOSE_DAY("CloseDay")
}
