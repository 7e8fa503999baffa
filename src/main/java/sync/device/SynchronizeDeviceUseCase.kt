/*
 * Syncs the fiscal provider, then looks up device info by the stored serial number and saves the
 * reported company details as the current company. Each stage that yields no value logs through a
 * lazily created, tagged log sink and ends the sync early. As a result, company details change
 * only when both the serial number and the device info are available.
 */
package sync.device

import app.bank.CompanyDetail
import app.device3.DeviceService
import app.flow.successResultOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import company.data.CompanyRepositoryImpl
import logging.LogEvent

class SynchronizeDeviceUseCase(
    private val deviceRepository: DeviceService,
    private val dispatcher: SerialNumberRepositoryImpl,
    private val syncRepository: CompanyRepositoryImpl,
) {
    /**
     * The sink is created on the first getLogSink call from TagLoggerProvider; helper callbacks
     * such as FetchFailureLogger reach it through getLogSink.
     */
    private val logSink: Lazy<Function1<() -> LogEvent, Unit>> = lazy(TagLoggerProvider)

    suspend operator fun invoke() {
        this.deviceRepository.syncFiscalProvider()
        // This runs only after syncFiscalProvider returns; if that call throws, device info is not
        // synced.
        syncDeviceInfoData()
    }

    fun getLogSink(): Function1<() -> LogEvent, Unit> = this.logSink.value

    suspend fun syncDeviceInfoData() {
        val serialNumber =
            this.dispatcher.serialNumberFlow
                .successResultOrNull { paymentError ->
                    this.getLogSink().invoke(SerialNumberErrorLog)
                }
        if (serialNumber == null) return

        this.getLogSink().invoke(SerialNumberLogMessage(serialNumber))

        val deviceInfo =
            this.deviceRepository.getDeviceInfo(serialNumber)
                .successResultOrNull(FetchFailureLogger(this))
        if (deviceInfo == null) {
            this.getLogSink().invoke(DeviceInfoUnavailableMessage)
            return
        }

        this.getLogSink().invoke(DeviceInfoLogMessage(deviceInfo))

        val companyInfo = deviceInfo.companyInfo
        this.syncRepository.setCurrentCompanyDetail(
            CompanyDetail(
                id = companyInfo.id,
                name = companyInfo.name,
                street = companyInfo.street,
                city = companyInfo.city,
                zipCode = companyInfo.zipCode,
                countryCode = companyInfo.countryCode,
                isVatPayer = companyInfo.isVatPayer,
            ),
        )
    }
}
