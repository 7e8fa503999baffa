/*
 * Plain value record of device details, where every field other than deviceModel and
 * installedPackagesByUser is nullable.
 */
package app.device

data class PlatformInformation(
    val deviceModel: String,
    val serialNumber: String?,
    val firmwareVersion: String?,
    val sdkVersion: String?,
    val systemVersion: String?,
    val approximatelyBatteryCapacityInmAh: Int?,
    val totalMemoryInBytes: Long?,
    val installedPackagesByUser: ArrayList<*>
)
