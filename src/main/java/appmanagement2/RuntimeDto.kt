/*
 * Describes one runtime package entry decoded with kotlinx.serialization: each property is bound
 * to a PascalCase JSON key, and the priority and operation fields are converted through custom
 * serializers.
 */
package appmanagement2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding throws when any key is missing, Resources included.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.appmanagement.domain.model.RuntimeDto")
internal class RuntimeDto(
    @SerialName("ProductName") val productName: String,
    @SerialName("PackageName") val packageName: String,
    @SerialName("VersionName") val versionName: String,
    @SerialName("VersionCode") val versionCode: Long,
    @SerialName("ValidFrom") val validFrom: String,
    @SerialName("Priority")
    @Serializable(with = OperationPrioritySerializer::class)
    val priority: OperationPriority,
    @SerialName("Operation")
    @Serializable(with = OperationTypeSerializer::class)
    val operation: OperationType,
    @SerialName("TaskId") val taskId: Int,
    @SerialName("VersionId") val versionId: Int,
    @SerialName("Resources") val resources: List<ResourceDto>,
)
