/*
 * Serializable reply envelope that ties a request id to its success-or-failure result.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("LorreRelResponseDto")
data class LorreRelResponseDto(
    val requestId: String,
    val result: LorreRelResponseResultDto,
) {
    companion object
}
