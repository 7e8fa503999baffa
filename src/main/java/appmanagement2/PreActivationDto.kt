/*
 * Serializable pre-activation request naming the operation, the target package, product and
 * version, and its resources, with each property mapped to a capitalised key.
 */
package appmanagement2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of the seven keys is missing.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.appmanagement.domain.model.PreActivationDto")
data class PreActivationDto(
    @SerialName("IncludeActivatedDevices") val includeActivatedDevices: Boolean,
    @SerialName("Operation") val operation: OperationType,
    @SerialName("PackageName") val packageName: String,
    @SerialName("ProductName") val productName: String,
    @SerialName("Resources") val resources: List<ResourceDto>,
    @SerialName("VersionCode") val versionCode: Long,
    @SerialName("VersionName") val versionName: String,
)
