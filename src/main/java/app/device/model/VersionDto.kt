/*
 * One entry of the status report's Applications list; decoding requires Code and Version, while
 * Name may be absent.
 */
package app.device.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.provider.server.device.data.model.VersionDto")
data class VersionDto(
    @SerialName("Name")
    val name: String? = null,
    @SerialName("Code")
    val code: String,
    @SerialName("Version")
    val versionName: String,
)
