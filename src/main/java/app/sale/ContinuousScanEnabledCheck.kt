/*
 * Returns true only when the settings store's getTokenPolicy() value equals
 * ScanningModeOption.CONTINUOUS, and false for any other value.
 */
package app.sale

import app.settings4.SettingsStore
import config.Setting.ScanningMode.ScanningModeOption

class ContinuousScanEnabledCheck(private val settings: SettingsStore) {
    fun isContinuousScanEnabled(): Boolean {
        return settings.getTokenPolicy() == ScanningModeOption.CONTINUOUS
    }
}
