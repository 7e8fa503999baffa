/*
 * Three result statuses, serialized as the integers 1 to 3 through RuntimeResultStatusSerializer.
 */
package appmanagement2

import app.flow.Numbered
import kotlinx.serialization.Serializable

@Serializable(with = RuntimeResultStatusSerializer::class)
enum class ResultStatus(override val number: Int) : Numbered {
    OK(1),
    WAITING_FOR_UPDATE(2),
    FAILED(3);
}
