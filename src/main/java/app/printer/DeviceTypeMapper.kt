/*
 * Converts the printer types enabled in settings into the matching ConnectionType values, one for
 * one.
 */
package app.printer

import app.settings4.SettingsStore
import config.Setting
import device.connection.ConnectionType

class DeviceTypeMapper(private val source: SettingsStore) {

    /**
     * This is read once when the mapper is built, so later setting changes are not picked up.
     * toSet drops duplicates. Because the when has no else, a new option must be mapped here
     * before the code compiles.
     */
    val deviceTypes = source.printerTypesEnabled.map { enabledType ->
        when (enabledType) {
            Setting.PrinterTypesEnabled.PrinterTypesEnabledOption.INTERNAL -> ConnectionType.INTERNAL
            Setting.PrinterTypesEnabled.PrinterTypesEnabledOption.SERIAL -> ConnectionType.SERIAL
            Setting.PrinterTypesEnabled.PrinterTypesEnabledOption.USB -> ConnectionType.USB
            Setting.PrinterTypesEnabled.PrinterTypesEnabledOption.NETWORK -> ConnectionType.NETWORK
            Setting.PrinterTypesEnabled.PrinterTypesEnabledOption.SAM4S -> ConnectionType.SAM4S
        }
    }.toSet()
}
