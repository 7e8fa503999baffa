/*
 * Root wrapper for the configuration payload, holding the single Updates object.
 */
package appmanagement2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Updates is required, so a payload without it fails to decode.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.appmanagement.domain.model.UpdateConfigDto")
@Suppress("PropertyName")
internal data class UpdateConfigDto(
    @SerialName("Updates") val updates: UpdatesDto,
)
