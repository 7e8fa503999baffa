/*
 * Carries a device's serial and model numbers, mode, software versions, network settings, storage
 * space and SIM number for a status update. Every field except serialNumber is nullable, and only
 * firebaseKey has a default, which is null.
 */
package app.device4

import app.device.model.VersionDto
import kotlinx.datetime.LocalDateTime

data class UpdateStatusParams(
    val serialNumber: String,
    val modelNumber: String?,
    val deviceMode: String?,
    val currentVersion: String?,
    val getArticlesDate: LocalDateTime?,
    val firebaseKey: String? = null,
    val networkConnectionType: Int?,
    val networkIpAddress: String?,
    val networkIpMask: String?,
    val networkGateway: String?,
    val macAddress: String?,
    val internalStorageTotalSpace: Long?,
    val internalStorageFreeSpace: Long?,
    val simCardNumber: String?,
    val versions: List<VersionDto>?,
)
