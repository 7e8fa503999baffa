/*
 * Decides whether the device must record a fresh location. Only portable devices are checked, and
 * for them the stored last reading is fetched; if there is none, an update is required. Otherwise
 * the reading's time and the current time are each converted in the system time zone and passed
 * through toLogFileDate, and an update is required exactly when the two results differ.
 */
package app.usecase

import app.billing.ui.BillingDates
import app.menu.LocationUpdateRequiredResult
import app.scanning.api.ScannerBackend
import devicetype.GetDeviceTypeUseCase
import logging.LogEvent

class LocationUpdateRequiredUseCase(
    private val locationRepository: ScannerBackend,
    private val deviceTypeProvider: GetDeviceTypeUseCase,
) {
    private val logger by lazy(LocationUpdateRequiredLoggerProvider)

    suspend operator fun invoke(): LocationUpdateRequiredResult {
        // Non-portable devices return early without reading the location source.
        if (deviceTypeProvider() != GetDeviceTypeUseCase.DeviceType.PORTABLE) {
            logger(LocationNotRequiredLog)
            return LocationUpdateRequiredResult(
                required = false,
                location = null,
            )
        }

        val reading = locationRepository.cancel()
        if (reading == null) {
            logger(LocationNoLastLog)
            return LocationUpdateRequiredResult(
                required = true,
                location = null,
            )
        }

        logger { LogEvent.MessageEvent.WarningMessageEvent("Last location: $reading") }

        val zone = kotlinx.datetime.TimeZone.currentSystemDefault()
        val now = kotlinx.datetime.Clock.System.now()
        val currentDate = BillingDates.toLocalDateTime(now, zone).toLogFileDate()
        // Both instants are converted in the same system zone, so a zone difference cannot make
        // the two results differ.
        val previousDate = BillingDates.toLocalDateTime(reading.time, kotlinx.datetime.TimeZone.currentSystemDefault()).toLogFileDate()
        val locationUpdateRequired = previousDate != currentDate

        logger {
            LogEvent.MessageEvent.WarningMessageEvent(
                "Location required: $locationUpdateRequired. Current date: $currentDate, last location date: $previousDate",
            )
        }

        return LocationUpdateRequiredResult(
            required = locationUpdateRequired,
            location = reading,
        )
    }
}
