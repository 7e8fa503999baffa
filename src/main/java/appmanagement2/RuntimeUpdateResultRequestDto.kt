/*
 * Holds the serializable result report for one runtime task and version, with the status encoded
 * through a custom serializer.
 */
package appmanagement2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only message is optional; it defaults to null, and whether that null is written depends on the
 * Json instance's encodeDefaults and explicitNulls settings.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.appmanagement.domain.model.RuntimeUpdateResultRequestDto")
@Suppress("PropertyName", "SpellCheckingInspection")
data class RuntimeUpdateResultRequestDto(
    @SerialName("DeviceType") val deviceType: String,
    @SerialName("SerialNumber") val serialNumber: String,
    @SerialName("TaskId") val taskId: Int,
    @SerialName("VersionId") val versionId: Int,
    @SerialName("Status")
    @Serializable(with = RuntimeResultStatusSerializer::class)
    val status: ResultStatus,
    @SerialName("Message") val message: String? = null,
) {
    /**
     * Secondary constructor that fills deviceType with a fixed string, so callers supply only the
     * serial number, the identifiers, the status and the message; message has no default here.
     */
    constructor(
        serialNumber: String,
        taskId: Int,
        versionId: Int,
        status: ResultStatus,
        message: String?,
    ) : this(
        deviceType = "A3Mobile",
        serialNumber = serialNumber,
        taskId = taskId,
        versionId = versionId,
        status = status,
        message = message,
    )
}
