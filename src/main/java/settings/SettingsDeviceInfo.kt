/*
 * Device details for settings; every field is optional and defaults to null.
 */
package settings

data class SettingsDeviceInfo(
    val serialNumber: String? = null,
    val companyDetails: String? = null,
    val networkIp: String? = null,
    val pid: String? = null,
    val countOfUnsentBills: Long? = null,
    val offlineFiscalDocumentsCount: Int? = null,
)
