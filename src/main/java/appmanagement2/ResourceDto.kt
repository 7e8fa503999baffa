/*
 * Serializable resource entry: Url and FileName are required, while DeviceType and CountryCode
 * default to null when absent.
 */
package appmanagement2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.provider.server.appmanagement.domain.model.ResourceDto")
data class ResourceDto(
    @SerialName("DeviceType") val deviceTypes: String? = null,
    @SerialName("CountryCode") val countryCodes: String? = null,
    @SerialName("Url") val url: String,
    @SerialName("FileName") val fileName: String
)
