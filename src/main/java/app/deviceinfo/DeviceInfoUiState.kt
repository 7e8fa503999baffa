/*
 * Carries the device-info screen's values; every field defaults to null until supplied, and the
 * update-check button starts hidden.
 */
package app.deviceinfo

data class DeviceInfoUiState(
    val serialNumber: String? = null,
    val companyDetails: String? = null,
    val networkIp: String? = null,
    val networkConnectionType: Int? = null,
    val pid: String? = null,
    val countOfUnsentBills: Long? = null,
    val offlineFiscalDocumentsCount: Int? = null,
    val version: String? = null,
    val checkAppUpdatesButtonVisible: Boolean = false
)
