/*
 * Closed serializable result of a response: either a Success with an optional response type or a
 * Failure with an optional error message.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("LorreRelResponseResultDto")
sealed interface LorreRelResponseResultDto {

    @Serializable
    @SerialName("Success")
    data class Success(val responseType: LorreRelResponseTypeDto?) : LorreRelResponseResultDto {
        companion object
    }

    @Serializable
    @SerialName("Failure")
    data class Failure(val errorMessage: String?) : LorreRelResponseResultDto {
        companion object
    }

    companion object
}
