/*
 * True only when observeTimeout's current value is true and the pinned parking option is ON_TABLE;
 * a non-true first value skips reading the second.
 */
package sale.overview.usecase

import app.settings4.SettingsStore
import config.Setting
import kotlinx.coroutines.flow.first

class IsTablesMapEnabledUseCase(
    private val remoteSettingsRepository: SettingsStore,
) {
    suspend operator fun invoke(): Boolean {
        return remoteSettingsRepository.observeTimeout().first() == true &&
            remoteSettingsRepository.observePinned().first() == Setting.Parking.ParkingOption.ON_TABLE
    }
}
