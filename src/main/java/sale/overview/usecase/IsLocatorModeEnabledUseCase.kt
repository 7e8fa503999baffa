/*
 * Decides whether locator mode applies: both the hasPendingChanges result and a pinned parking
 * option of ON_LOCATOR must hold, each read once from the settings store. The decision is logged
 * as a LocatorNumberRequiredMessage, then returned.
 */
package sale.overview.usecase

import app.settings3.hasPendingChanges

import app.settings3.hasPendingChanges
import app.settings4.SettingsStore
import bills.data.repository.BillRepositoryImpl
import config.Setting
import kotlinx.coroutines.flow.first
import logging.LogEventHandler

class IsLocatorModeEnabledUseCase(
    billRepository: BillRepositoryImpl,
    private val remoteSettingsRepository: SettingsStore,
) {
    private val logger by lazy { LogEventHandler(tag = "IsLocatorModeEnabledUseCase") }

    suspend operator fun invoke(): Boolean {
        // Both settings are read before they are combined.
        val hasPendingChanges = hasPendingChanges(remoteSettingsRepository)
        val isOnLocator =
            remoteSettingsRepository.observePinned().first() == Setting.Parking.ParkingOption.ON_LOCATOR
        // For example, pending changes with an ON_TABLE option still gives false.
        val isLocatorMode = hasPendingChanges && isOnLocator
        logger(
            LocatorNumberRequiredMessage(
                isLocatorMode
            )
        )
        return isLocatorMode
    }
}
