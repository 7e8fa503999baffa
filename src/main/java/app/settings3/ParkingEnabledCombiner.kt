/*
 * Parking counts as enabled only when the flag is set and the mode isn't DISABLED.
 */
package app.settings3

import config.Setting.Parking.ParkingOption

class ParkingEnabledCombiner {
    suspend operator fun invoke(enabled: Boolean, mode: ParkingOption): Boolean {
        return enabled && mode != ParkingOption.DISABLED
    }
}
