/*
 * Maps each parking option to a localized label for the creation method choice group. resolveLabel
 * is composable because stringResource reads resources from the current composition, so it can
 * only be called while composing.
 */
package app.settings.print

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import config.Setting
import config.Setting.Parking.ParkingOption.DISABLED
import config.Setting.Parking.ParkingOption.ON_LOCATOR
import config.Setting.Parking.ParkingOption.ON_TABLE
import config.Setting.Parking.ParkingOption.WITHOUT_NAME
import config.Setting.Parking.ParkingOption.WITH_NAME

object CreationMethodLabelResolver {

    @Composable
    fun resolveLabel(option: Setting.Parking.ParkingOption) : String =
        when(option) {
            DISABLED -> stringResource(R.string.creation_method_disabled)
            ON_TABLE -> stringResource(R.string.creation_method_table)
            WITH_NAME -> stringResource(R.string.creation_method_with_name)
            WITHOUT_NAME -> stringResource(R.string.creation_method_without_name)
            // Unlike the other branches, ON_LOCATOR takes its label from the locator_mode
            // resource.
            ON_LOCATOR -> stringResource(R.string.locator_mode)
        }
}
