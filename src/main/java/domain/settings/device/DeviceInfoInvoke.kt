/*
 * Builds the settings device info from values the caller passes in, plus a serial number that is
 * read from the platform repository on every call.
 */
package domain.settings.device

import app.connectivity.ConnectionState
import app.bank.CompanyDetail
import settings.SettingsDeviceInfo

class DeviceInfoInvoke(private val useCase: SettingsDeviceInfoUseCase) {
    suspend operator fun invoke(
        companyDetails: CompanyDetail?,
        deviceId: String?,
        connectionState: ConnectionState?,
        countKey: Long,
        batteryLevel: Int?
    ): SettingsDeviceInfo {

        val deviceInfo = useCase.settingsApi.getPlatformInformation()
        val deviceSerial = deviceInfo.serialNumber

        // A null company gives a null name. For example, id 7, name A, street B, zip 100 and city
        // C give "7 (A, B, 100 C)".
        val legalname = companyDetails?.let {
            "${it.id} (${it.name}, ${it.street}, ${it.zipCode} ${it.city})"
        }
        // Any connection state other than Available leaves the IP null.
        val ipAddress = (connectionState as? ConnectionState.Available)?.ipAddress


        return  SettingsDeviceInfo(
            serialNumber = deviceSerial,
            companyDetails = legalname,
            networkIp = ipAddress,
            pid = deviceId,
            countOfUnsentBills = countKey,
            offlineFiscalDocumentsCount = batteryLevel
        )

    }
}
