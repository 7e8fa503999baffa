/*
 * Represents a customer identifier as one of three variants, each wrapping one identifier string.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
sealed interface LantaZoCustomerIdDto {

    @Serializable
    data class CompanyIdentifier(
        val identifier: String,
    ) : LantaZoCustomerIdDto

    @Serializable
    data class PersonIdentifier(
        val identifier: String,
    ) : LantaZoCustomerIdDto

    @Serializable
    data class ExternalIdentifier(
        val identifier: String,
    ) : LantaZoCustomerIdDto
}
