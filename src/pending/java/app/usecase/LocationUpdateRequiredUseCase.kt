package app.usecase

import app.billing.ui.DateConverter
import app.menu.LocationUpdateRequiredResult
import app.scanning.api.ScannerBackend
import devicetype.GetDeviceTypeUseCase
import logging.LogEvent

class LocationUpdateRequiredUseCase(
    private val locationRepository: ScannerBackend,
    private val deviceTypeProvider: GetDeviceTypeUseCase,
) {
    private val logger by lazy(LocationUpdateRequiredLoggerProvider)

    /**
     * Only portable devices can need an update. With no last reading one is always required;
     * otherwise it is required when the reading's date differs from today's.
     */
    suspend operator fun invoke(): LocationUpdateRequiredResult {
        if (deviceTypeProvider() != GetDeviceTypeUseCase.DeviceType.PORTABLE) {
            logger(LocationNotRequiredLog)
            return LocationUpdateRequiredResult(
                locationUpdateRequired = false,
                lastLocation = null,
            )
        }

        val reading = locationRepository.cancel()
        if (reading == null) {
            logger(LocationNoLastLog)
            return LocationUpdateRequiredResult(
                locationUpdateRequired = true,
                lastLocation = null,
            )
        }

        logger { LogEvent.MessageEvent.WarningMessageEvent("Last location: $reading") }

        val zone = pa.k_2.a_2.a()
        val now = pa.g_2(pa.a_2.a("systemUTC().instant()"))
        val currentDate = DateConverter.convert(now, zone).toLogFileDate()
        val previousDate = DateConverter.convert(reading.time, pa.k_2.a_2.a()).toLogFileDate()
        // Both sides go through the same conversion and date format, so this compares calendar
        // dates, not elapsed time. A reading from late yesterday requires an update just after
        // midnight.
        val locationUpdateRequired = previousDate != currentDate

        logger {
            LogEvent.MessageEvent.WarningMessageEvent(
                "Location required: $locationUpdateRequired. Current date: $currentDate, last location date: $previousDate",
            )
        }

        return LocationUpdateRequiredResult(
            locationUpdateRequired = locationUpdateRequired,
            lastLocation = reading,
        )
    }
}
