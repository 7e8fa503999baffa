/*
 * Wraps one request, identified by id, whose kind is a SingleRequest; it serializes under the name
 * LorreRelSingleRequestDto.
 */
package mobile.waiter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("LorreRelSingleRequestDto")
data class LorreRelSingleRequest(
    val id: String,
    val requestType: SingleRequest
) : LorreRelRequest() {
    /**
     * Prints the serial name rather than the Kotlin class name.
     */
    override fun toString(): String =
        "LorreRelSingleRequestDto(id=" + id + ", requestType=" + requestType + ")"
}
