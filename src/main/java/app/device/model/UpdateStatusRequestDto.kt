/*
 * Holds a device's status report for serialization, mapping each property to a capitalized JSON
 * key. Only DeviceType and SerialNumber must be present when decoding; all other fields are
 * nullable with null defaults, so a report may carry any subset of network, storage and version
 * details.
 */
package app.device.model

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.LocalDateTime

/**
 * DeviceType is required on decode despite its default, which only fills in when the object is
 * built in code; versions is read and written under the Applications key.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.device.data.model.UpdateStatusRequestDto")
data class UpdateStatusRequestDto(
    @Required
    @SerialName("DeviceType")
    val deviceType: String = "A3Mobile",
    @SerialName("SerialNumber")
    val serialNumber: String,
    @SerialName("ModelNumber")
    val modelNumber: String? = null,
    @SerialName("DeviceMode")
    val deviceMode: String? = null,
    @SerialName("CurrentVersion")
    val currentVersion: String? = null,
    @SerialName("GetArticlesDate")
    val getArticlesDate: LocalDateTime? = null,
    @SerialName("FirebaseKey")
    val firebaseKey: String? = null,
    @SerialName("NetworkConnectionType")
    val networkConnectionType: Int? = null,
    @SerialName("NetworkIpAddress")
    val networkIpAddress: String? = null,
    @SerialName("NetworkIpMask")
    val networkIpMask: String? = null,
    @SerialName("NetworkGateway")
    val networkGateway: String? = null,
    @SerialName("MacAddress")
    val macAddress: String? = null,
    @SerialName("InternalStorageTotalSpace")
    val internalStorageTotalSpace: Long? = null,
    @SerialName("InternalStorageFreeSpace")
    val internalStorageFreeSpace: Long? = null,
    @SerialName("SimCardNumber")
    val simCardNumber: String? = null,
    @SerialName("Applications")
    val versions: List<VersionDto>? = null,
)
