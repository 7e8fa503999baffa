/*
 * Groups the update lists: entries under the OnBoot key decode into preActivationList, and entries
 * under Runtime decode into runtimeList.
 */
package appmanagement2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three fields default to null, so a missing key decodes to null instead of failing; the
 * silent-operation flag stays a raw string.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.appmanagement.domain.model.UpdatesDto")
@Suppress("PropertyName")
internal data class UpdatesDto(
    @SerialName("SilentPackageOperationSupported") val silentPackageOperationSupported: String? = null,
    @SerialName("OnBoot") val preActivationList: List<PreActivationDto>? = null,
    @SerialName("Runtime") val runtimeList: List<RuntimeDto>? = null,
)
